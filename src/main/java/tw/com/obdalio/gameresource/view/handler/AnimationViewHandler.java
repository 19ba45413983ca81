/*
 * Starts an animation loaded from an XML resource on the wrapped view, or clears the running one.
 * Both go through ViewHandler.start, which runs exe at once on the main thread and otherwise posts
 * this handler to the view.
 */
package tw.com.obdalio.gameresource.view.handler;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

@Deprecated
public class AnimationViewHandler extends ViewHandler<View> {
    private static final int HDL_START_ANIMATION = 0;
    private static final int HDL_STOP_ANIMATION = 1;

    private Animation mAnim;

    public AnimationViewHandler(View view) {
        super(view);

    }

    /**
     * start animation by inflating animation from xml
     */
    public void handleAnimation(final int resId, Animation.AnimationListener listener) {
        // Type and animation are stored before start because exe reads them later, possibly only
        // when the posted run executes; without reset, start ignores repeat calls.
        setHandleType(HDL_START_ANIMATION);
        Context context = getView().getContext();
        mAnim = AnimationUtils.loadAnimation(context, resId);
        mAnim.setAnimationListener(listener);
        start();
    }

    /**
     * stop current animation
     */
    public void handleAnimation() {
        setHandleType(HDL_STOP_ANIMATION);
        start();
    }

    @Override
    public void exe() {
        int hdl = getHandleType();
        switch (hdl) {
            case HDL_START_ANIMATION:
                getView().startAnimation(mAnim);
                break;

            case HDL_STOP_ANIMATION:
                getView().clearAnimation();
                break;
        }

    }
}
