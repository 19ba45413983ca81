/*
 * Pairs an animation resource id with the Interpolator to use for it; both are fixed at
 * construction and only read back through getters.
 */
package tw.com.obdalio.baccarat.streaming.view;

import android.view.animation.Interpolator;

public class AnimationInfo {
	private int mResId;
	private Interpolator mInterpolator;

	public AnimationInfo(int aResId, Interpolator aInterpolator) {
		mResId = aResId;
		mInterpolator = aInterpolator;
	}

	public int getResId() {
		return mResId;
	}

	public Interpolator getInterpolator() {
		return mInterpolator;
	}
}
