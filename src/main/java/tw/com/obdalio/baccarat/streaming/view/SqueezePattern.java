package tw.com.obdalio.baccarat.streaming.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * The squeeze pattern. The class used for showing the view of animation. Each squeeze pattern entity represent the
 * collection for the animations.
 * 
 */
public class SqueezePattern implements Animation.AnimationListener {

  /** The finished step value. */
  private static final int STEP_FINISH = -1;

  /** The context. */
  private Context mContext;

  /** The animation view. */
  private View mAnimView;

  /** The animation list. */
  private List<Animation> mAnimationList;

  /** The listener to listen the event when the animation is end. */
  private SqueezeListener mListener;

  /** The pattern id. */
  private int mId;

  /** The value passed to the listener when the animations end. */
  private int mValue;

  /** The current step. The 0 is first step. */
  private int mStep;

  /** The millisecond of the total animations. */
  private long mTotalMillisec;

  /**
   * The constructor.
   * 
   * @param context Context.
   * @param id The pattern id.
   * @param animationInfoList The animation info list. Use to push different animation and its interpolator.
   * @param value A Value use to the caller to distinguish what is the animation. It will bring to the onEnd method when
   *          the animation had been finished.
   */
  public SqueezePattern(Context context, int id, List<AnimationInfo> animationInfoList, int value) {
    mContext = context;
    mId = id;
    mValue = value;
    mTotalMillisec = 0;
    mAnimationList = new ArrayList<Animation>();

    for (AnimationInfo info : animationInfoList) {
      int resId = info.getResId();
      Animation anim = AnimationUtils.loadAnimation(context, resId);

      Interpolator interpolator = info.getInterpolator();

      if (interpolator != null) {
        anim.setInterpolator(interpolator);
      }

      mAnimationList.add(anim);

      // The total is the sum of the loaded durations. For example, steps of 300, 500 and 200 ms
      // give 1000 ms.
      mTotalMillisec += anim.getDuration();
    }
  }

  /**
   * Get the context.
   * 
   * @return The context given to the constructor.
   */
  protected Context getContext() {
    return mContext;
  }

  /**
   * Call this method to start the animation with the animation view.
   * 
   * @param animView The view what you want to animate.
   */
  public void squeeze(View animView) {
    // STEP_FINISH (-1) is not a positive seek, so this overload always plays from step 0.
    squeeze(animView, STEP_FINISH);
  }

  /**
   * Call this method to start the animation with the animation view. The seek value is a milliseconds. If the
   * millisecond value is not positive, it will play from step 0.
   * 
   * @param animView The view what you want to animate.
   * @param seek2Millisec The value of the milliseconds what you want to seek from the starts.
   */
  public void squeeze(View animView, long seek2Millisec) {
    mAnimView = animView; // Save the animation view.

    // A seek of 0 or less starts at step 0.
    if (seek2Millisec > 0) {
      mStep = getStep(seek2Millisec);

    } else {
      mStep = 0;
    }

    if (mStep == STEP_FINISH) {
      if (mListener != null) {
        mListener.onEnd(mId, mValue);
      }
      return;
    }

    startAnimation(mStep);
  }

  /**
   * Start the animation by the step.
   * 
   * @param step The index of the animation.
   */
  public void startAnimation(int step) {
    Animation anim = mAnimationList.get(step);
    // The listener is set on each step so that onAnimationEnd can chain to the next one.
    anim.setAnimationListener(this);

    mAnimView.startAnimation(anim);
  }

  /**
   * Get the steps for seek the animation. If the value over the total time, it will return STEP_FINISH value. The step
   * value is a int type, it starts from 0.
   * 
   * @param seek2Millisec The value of seek value.
   * @see #STEP_FINISH
   */
  private int getStep(long seek2Millisec) {
    long tempMillisec = 0;
    int step = 0;

    // For steps of 300, 500 and 200 ms, a seek of 850 subtracts to 550 and then 50, gives step 2
    // and starts that step from its beginning. A seek of exactly 300 gives step 1. A seek of 1000
    // or more gives STEP_FINISH.
    if (seek2Millisec < mTotalMillisec) {
      tempMillisec = seek2Millisec; 

      for (Animation anim : mAnimationList) {
        long duration = anim.getDuration();

        tempMillisec -= duration;

        if (tempMillisec >= 0) {
          step++;

        } else {
          break;
        }
      }

    } else {
      step = STEP_FINISH;
    }
    
    return step;
  }

  /**
   * Set the listener which has onEnd method to deal with the end event of the animation.
   * 
   * @param listener The listener.
   * @see SqueezeListener#onEnd(int, int)
   */
  public void setSqueezeListener(SqueezeListener listener) {
    mListener = listener;
  }

  /**
   * Get the animation list by the caller.
   * 
   * @return The value returned by the real animation list in this class.
   */
  public List<Animation> getAnimationList() {
    // This is the list used for playback, so changes to it change what plays.
    return mAnimationList;
  }

  /**
   * Get the total milliseconds of the total animations.
   * 
   * @return The the total milliseconds of the total animations.
   */
  public long getTotalMillisec() {
    return mTotalMillisec;
  }

  /** Stop the animation after the current one by jumping to the last step. */
  public void stop() {
    // The animation already running finishes first. Its end then sees the last step and calls
    // onEnd, skipping any steps in between.
    mStep = mAnimationList.size() - 1;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  /**
   * If the animation pattern has more animations, it will play the next one; after the last one it calls onEnd.
   * 
   * @param animation The finished animation of the pattern.
   * @see SqueezeListener#onEnd(int, int)
   */
  @Override
  public void onAnimationEnd(Animation animation) {
    int endStep = mAnimationList.size() - 1;

    // Once the last step has ended, or stop moved mStep there, no further animation starts.
    if (endStep <= mStep) {
      if (mListener != null) { // The onEnd method will always be called if the user set it.
        mListener.onEnd(mId, mValue);
      }

    } else {
      mStep += 1;
      startAnimation(mStep);
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }

  /**
   * Listener to listen the event that will be called when the animation is end. This interface is used to cooperate with
   * AnimationListener.
   * 
   */
  public interface SqueezeListener {

    /**
     * Called when all animations of the pattern are finished.
     * 
     * @param id The pattern id.
     * @param value The value given to the pattern.
     */
    void onEnd(int id, int value);
  }
}
