/*
 * Wraps one View so that a visibility, selection or background change can be applied through
 * ViewHandler, which runs the change at once on the main thread or posts it otherwise. Each handle
 * method stores its value and a type code, then calls start(); exe() reads both back to choose
 * which setter to call.
 */
package com.pelviria.viewlibs.handler;

import android.view.View;

@Deprecated
public class BaseViewHandler extends ViewHandler<View> {

    /**
     * These are the type codes that exe() switches on; any other value, including the base class's
     * initial -1, makes exe() do nothing.
     */
    private static final int HDL_VISIBILITY = 0;
    private static final int HDL_SELECTED = 1;
    private static final int HDL_BACKGROUND = 2;

    private int mVisibility;

    private boolean mIsSelected;

    private int mBgResId;

    public BaseViewHandler(View view) {
        super(view);
    }

    /**
     * start() fires only once until reset() is called, so a second handle call without reset()
     * just overwrites the stored value and type without applying them.
     */
    public void handleVisibility(int visibility) {
        setHandleType(HDL_VISIBILITY);
        mVisibility = visibility;

        super.start();
    }

    public void handleSelected(boolean isSelected) {
        setHandleType(HDL_SELECTED);
        mIsSelected = isSelected;

        super.start();
    }

    public void handleBackground(int resId) {
        setHandleType(HDL_BACKGROUND);
        mBgResId = resId;

        super.start();
    }

    @Override
    protected void exe() {
        int hdl = getHandleType();
        switch (hdl) {
            case HDL_VISIBILITY:
                getView().setVisibility(mVisibility);
                break;

            case HDL_SELECTED:
                getView().setSelected(mIsSelected);
                break;

            case HDL_BACKGROUND:
                getView().setBackgroundResource(mBgResId);
                break;
        }
    }
}
