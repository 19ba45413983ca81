/*
 * Starts or clears an animation on one view through ViewHandler, so the call runs at once on the
 * main thread or is posted to the view from other threads.
 */
package com.prilario.android.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationViewHandler extends ViewHandler<View> {

	private static final int HDL_START_ANIMATION = 0;
	private static final int HDL_STOP_ANIMATION = 1;
	
	private Animation mAnim;
	
	public AnimationViewHandler(View view) {
		super(view);
	}
	
	public void handleAnimation(int animResId, Animation.AnimationListener l) {
		setHandleType(HDL_START_ANIMATION);
		Context context = getView().getContext();
		// The animation is loaded and given its listener before start, because exe may run later
		// and reads mAnim at that point.
		mAnim = AnimationUtils.loadAnimation(context, animResId);
		mAnim.setAnimationListener(l);
		start();
	}
	
	/**
	 * Without arguments this clears the view's animation; mAnim is left as it was.
	 */
	public void handleAnimation() {
		setHandleType(HDL_STOP_ANIMATION);
		start();
	}

	@Override
	public void exe() {
		switch (getHandleType()) {
		case HDL_START_ANIMATION:
			getView().startAnimation(mAnim);
			break;
		case HDL_STOP_ANIMATION:
			getView().clearAnimation();
			break;
		}
	}
	
}
