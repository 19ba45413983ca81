package tw.com.obdalio.baccarat.streaming.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tw.com.obdalio.baccarat.R;

/**
 * The factory of the squeeze pattern creates the pattern of animations with using different animations one after
 * another by the assigning method.
 * 
 */
public class SqueezePatternFactory {

  /**
   * The instance is created on the first getInstance call.
   */
  private static SqueezePatternFactory mFactory;

  /** The pattern 1 animations assign value 0. */
  public static final int PATTERN_1 = 0;

  /** The pattern 2 animations assign value 1. */
  public static final int PATTERN_2 = 1;

  /** The pattern 3 animations assign value 2. */
  public static final int PATTERN_3 = 2;

  /**
   * The constructor to make sure that the factory is unique.
   */
  private SqueezePatternFactory() {

  }

  /**
   * Get the unique of SqueezePatternFactory and return to the caller.
   * 
   * @return The unique of SqueezePatternFactory.
   */
  public static SqueezePatternFactory getInstance() {
    if (mFactory == null) {
      mFactory = new SqueezePatternFactory();
    }

    return mFactory;
  }

  /**
   * Get the pattern class.
   * 
   * @param context The context.
   * @param id The squeeze pattern unique id entity.
   * @param whichPattern Which pattern you want to make them.
   * @param value The squeeze pattern value.
   * @return The squeeze pattern entity.
   */
  public SqueezePattern getPattern(Context context, int id, int whichPattern, int value) {
    // Each call builds a new list and a new pattern, so patterns are never shared between callers.
    List<AnimationInfo> animationInfoList = new ArrayList<AnimationInfo>();

    switch (whichPattern) {
      case PATTERN_1:
        int squeezePattern1_1 = R.anim.ba_squeeze_pattern_1_1;
        int squeezePattern1_2 = R.anim.ba_squeeze_pattern_1_2;
        int squeezePattern1_3 = R.anim.ba_squeeze_pattern_1_3;

        // A null interpolator keeps the interpolator defined in the animation resource.
        animationInfoList.add(new AnimationInfo(squeezePattern1_1, null));
        animationInfoList.add(new AnimationInfo(squeezePattern1_2, null));
        animationInfoList.add(new AnimationInfo(squeezePattern1_3, null));
        break;
      case PATTERN_2:
        int squeezePattern2_1 = R.anim.ba_squeeze_pattern_2_1;
        int squeezePattern2_2 = R.anim.ba_squeeze_pattern_2_2;
        int squeezePattern2_3 = R.anim.ba_squeeze_pattern_2_3;
        int squeezePattern2_4 = R.anim.ba_squeeze_pattern_2_4;
        int squeezePattern2_5 = R.anim.ba_squeeze_pattern_2_5;

        animationInfoList.add(new AnimationInfo(squeezePattern2_1, null));
        animationInfoList.add(new AnimationInfo(squeezePattern2_2, null));
        animationInfoList.add(new AnimationInfo(squeezePattern2_3, null));
        animationInfoList.add(new AnimationInfo(squeezePattern2_4, null));
        animationInfoList.add(new AnimationInfo(squeezePattern2_5, null));
        break;
      // Unknown ids fall through to PATTERN_3, so any whichPattern gets the single-animation
      // pattern.
      default:
      case PATTERN_3:
        int squeezePattern3_1 = R.anim.ba_squeeze_pattern_3_1;
        animationInfoList.add(new AnimationInfo(squeezePattern3_1, null));
        break;
    }

    // Every branch adds at least one animation, so this returns a pattern for every whichPattern.
    return (animationInfoList.size() == 0) ? null : new SqueezePattern(context, id, animationInfoList, value);
  }
}
