/*
 * Applies visibility, selected state or a background resource to a view through ViewHandler,
 * storing the value and a type code that exe switches on.
 */
package com.prilario.android.view;

import android.view.View;

public class BaseViewHandler extends ViewHandler<View> {
	
	private static final int HDL_VISIBILITY = 0;
	private static final int HDL_SELECTED = 1;
	private static final int HDL_BACKGROUND = 2;
	
	private boolean mIsSelected;
	private int mVisibility;
	private int mBgResId;

	public BaseViewHandler(View view) {
		super(view);
	}
	
	/**
	 * The value is stored before start so that a posted run reads it. Each handle call overwrites
	 * the shared type, so only the last request made before exe runs takes effect.
	 */
	public void handleVisibility(int visibility) {
		setHandleType(HDL_VISIBILITY);
		mVisibility = visibility;
		start();
	}
	
	public void handleSelected(boolean isSelected) {
		setHandleType(HDL_SELECTED);
		mIsSelected = isSelected;
		start();
	}
	
	public void handleBackground(int bgResId) {
		setHandleType(HDL_BACKGROUND);
		mBgResId = bgResId;
		start();
	}

	@Override
	protected void exe() {
		switch (getHandleType()) {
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
