/*
 * Wraps a button view made of a background root, a pressed-state FrameLayout overlay and a
 * ViewStub for custom content. The first constructor finds the root in a parent. The second
 * inflates view_clickable_btn itself, and the caller must then add the root to a layout. Click
 * listener, tag and enabled state all apply to the overlay.
 */
package com.pelviria.viewlibs.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.pelviria.viewlibs.R;

public class ClickableBtnController extends ViewController {

    private FrameLayout mPressed;
    private ViewStub mStub;
    private View mRealView;

    public ClickableBtnController(Context context, View parent, int viewId) {
        super(context, parent, viewId);
        mStub = (ViewStub) getChildView(R.id.view_clickable_btn_stub);
        mPressed = (FrameLayout) getChildView(R.id.view_clickable_btn_pressed);

    }

    public ClickableBtnController(Context context) {
        super(context, R.layout.view_clickable_btn);
        mStub = (ViewStub) getChildView(R.id.view_clickable_btn_stub);
        mPressed = (FrameLayout) getChildView(R.id.view_clickable_btn_pressed);
    }

    public void setStub(int layoutId){
        mStub.setLayoutResource(layoutId);
        // mRealView holds the inflated content, and getStub returns null until this runs. As with
        // any ViewStub, this can be called only once.
        mRealView = mStub.inflate();
    }

    public View getStub() {
        return mRealView;
    }

    public void setPressedResId(int resId) {
        mPressed.setBackgroundResource(resId);
    }

    public void setButtonResId(int resId) {
        getRootView().setBackgroundResource(resId);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Set on the overlay, so the View passed to the listener is the overlay, which carries the
        // tag from setTag.
        mPressed.setOnClickListener(listener);
    }

    public void enable(){
        // Posted to the overlay's message queue, so the change happens later, after any pending
        // work, and not when enable returns.
        mPressed.post(new Runnable() {
            @Override
            public void run() {
                mPressed.setClickable(true);
                mPressed.setEnabled(true);
            }
        });
    }

    public void disable() {
        mPressed.post(new Runnable() {
            @Override
            public void run() {
                mPressed.setClickable(false);
                mPressed.setEnabled(false);
            }
        });
    }

    public void setTag(Object obj) {
        mPressed.setTag(obj);
    }

    public Object getTag() {
        return mPressed.getTag();
    }
}
