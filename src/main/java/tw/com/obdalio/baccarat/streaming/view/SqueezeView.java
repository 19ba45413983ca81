/*
 * Shows a card-squeeze animation using three images from one inflated layout: a hint target, a
 * card, and a slot that holds a card. setPoker puts a bitmap into the slot and hides the card.
 * squeeze works only while the slot is hidden: it shows the card and posts a runnable that sets
 * the bitmap and hands the card view to the given SqueezePattern. tip plays the target's hint
 * animation. clear stops the last pattern and hides and empties the images. The slot's visibility
 * decides whether squeeze animates at all.
 */
package tw.com.obdalio.baccarat.streaming.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prilario.android.view.AnimationViewHandler;
import com.prilario.android.view.BaseViewHandler;
import com.prilario.android.view.ImageViewHandler;

import tw.com.obdalio.baccarat.R;

public class SqueezeView extends FrameLayout {

    public static final int PATTERN_NORMAL = 0;
    public static final int PATTERN_SPEED_1 = 1;
    public static final int PATTERN_SPEED_2 = 2;

    private ImageView mTarget;// 提示下一步的目標圖
    private ImageView mPoker;// 撲克牌
    private ImageView mSlot;// 放撲克牌的槽
    /**
     * Set by squeeze only when it animates, so clear can call stop on it; stays null until then
     * and is never reset.
     */
    private SqueezePattern mSqueezedPattern;// 動畫類型

    /**
     * One listener shared by every tip call, so the target is visible only while its animation
     * runs and is hidden again at the end.
     */
    private Animation.AnimationListener mAnimListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            mTarget.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mTarget.setVisibility(View.INVISIBLE);
        }
    };

    public SqueezeView(Context context, AttributeSet attrs) {
        // This two-argument constructor is the one used when the view is inflated from XML; it
        // passes -1 as defStyle.
        this(context, attrs, -1);
    }

    public SqueezeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int res = R.layout.ba_view_squeeze;
        // With attachToRoot true the layout's children are added to this frame and the returned
        // root is this view, so the lookups below search its own children.
        View root = LayoutInflater.from(context).inflate(res, this, true);

        mTarget = (ImageView) root.findViewById(R.id.ba_view_squeeze_next_target);
        mPoker = (ImageView) root.findViewById(R.id.ba_view_squeeze_poker);
        mSlot = (ImageView) root.findViewById(R.id.ba_view_squeeze_slot);
    }

    /**
     * After this the slot is visible, so later squeeze calls skip the animation until clear hides
     * the slot again.
     */
    public void setPoker(Bitmap bm) {
        new ImageViewHandler(mSlot).handleImageBitmap(bm);// 還原圖
        new BaseViewHandler(mSlot).handleVisibility(View.VISIBLE);
        new BaseViewHandler(mPoker).handleVisibility(View.INVISIBLE);
        new AnimationViewHandler(mPoker).handleAnimation();
    }

    public void squeeze(Bitmap bm, SqueezePattern animPattern) {
        // 槽已顯示時，只隱藏撲克牌並停止動畫
        if (mSlot.getVisibility() == View.VISIBLE) {
            new BaseViewHandler(mPoker).handleVisibility(View.INVISIBLE);
            new AnimationViewHandler(mPoker).handleAnimation();
            return;

        }
        // The card is made visible before the post, so it is shown while the runnable waits in the
        // queue.
        new BaseViewHandler(mPoker).handleVisibility(View.VISIBLE);
        mSqueezedPattern = animPattern;
        // Posting defers setting the bitmap and starting the pattern to the view's message queue;
        // a null pattern would fail later in run, not here.
        mPoker.post(new SqueezeHandler(mPoker, bm, animPattern));
    }

    public void tip() {
        new AnimationViewHandler(mTarget).handleAnimation(R.anim.ba_squeeze_next_target,
                mAnimListener);
    }

    /**
     * Ends in the empty state with every image hidden; because mSqueezedPattern keeps its
     * reference, a second clear calls stop on the same pattern again.
     */
    public void clear() {
        if (mSqueezedPattern != null) {
            mSqueezedPattern.stop();
        }
        new AnimationViewHandler(mPoker).handleAnimation();
        new BaseViewHandler(mSlot).handleVisibility(View.INVISIBLE);
        new ImageViewHandler(mSlot).handleImageBitmap(null);
        new BaseViewHandler(mPoker).handleVisibility(View.INVISIBLE);
        new ImageViewHandler(mPoker).handleImageBitmap(null);
        new BaseViewHandler(mTarget).handleVisibility(View.INVISIBLE);
        new AnimationViewHandler(mTarget).handleAnimation();
    }

    // Handle Runnable
    private class SqueezeHandler implements Runnable {

        private ImageView mView;
        private Bitmap mBm;
        private SqueezePattern mPattern;

        public SqueezeHandler(ImageView view, Bitmap bm, SqueezePattern pattern) {
            mView = view;
            mBm = bm;
            mPattern = pattern;
        }

        @Override
        public void run() {
            // The bitmap is set just before the pattern animates the view, both in the same queued
            // run.
            mView.setImageBitmap(mBm);
            mPattern.squeeze(mView);
        }

    }
}
