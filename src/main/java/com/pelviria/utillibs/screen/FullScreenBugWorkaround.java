/*
 * Resizes the activity's content child so that it fits the area left visible above the soft
 * keyboard, and reports each change to an optional callback. assistActivity attaches a global
 * layout listener to the first child of the activity's content frame. On each layout pass,
 * possiblyResizeChildOfContent measures the visible window height and compares it with the value
 * it saw last. When the height has changed, it sets the child's layout height, requests a new
 * layout and tells the listener whether the keyboard now seems shown or hidden.
 */
package com.pelviria.utillibs.screen;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class FullScreenBugWorkaround {

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private FullScreenCallback mListener;

    /**
     * Must be called after the content view is set, because the constructor casts the first
     * child's layout params to FrameLayout.LayoutParams.
     */
    public static FullScreenBugWorkaround assistActivity(Activity activity) {
        return new FullScreenBugWorkaround(activity);
    }

    private FullScreenBugWorkaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);

        // The listener lives as long as the view tree observer. It fires on every layout pass, so
        // the height comparison below keeps repeated passes from resizing again.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout pass always goes through this
        // branch. It reports hidden to the listener unless the keyboard is already up.
        if (usableHeightNow != usableHeightPrevious) {
            // The root view's height is used as the full height with no keyboard.
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            boolean isHidden = false;
            // A drop of more than a quarter counts as the keyboard. With a root of 1920 and a
            // visible height of 1000, the difference is 920, which is more than 480, so the height
            // becomes 1000. A visible height of 1800 gives 120, so the height goes back to 1920.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
                isHidden = true;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;

            if(mListener != null) {
                if(isHidden) {
                    mListener.onKeyboardHidden();
                } else {
                    mListener.onKeyboardShow();
                }
            }
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        // Fills r with the part of the window not covered by system decorations or the keyboard.
        // Only its height is used.
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    // /////////////////////////////
    //          callback
    // /////////////////////////////

    public interface FullScreenCallback {
        public void onKeyboardShow();
        public void onKeyboardHidden();
    }

    public void setListener(FullScreenCallback listener) {
        this.mListener = listener;
    }

}
