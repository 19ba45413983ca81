/*
 * Pairs an int identifier with the string resource id that CommonDialog shows as a button's text.
 */
package com.pelviria.viewlibs;

public class ButtonEntity {
    protected int mWhich;
    protected int mTextResId;

    public ButtonEntity(int which, int textResId) {
        mWhich = which;
        mTextResId = textResId;
    }

    public int getWhich(){
        return mWhich;
    }

    public int getButtonText() {
        return mTextResId;
    }
}
