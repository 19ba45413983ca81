/*
 * Base for history panels. It holds a selection flag that subclasses check before redrawing, and
 * converts dimension resources to whole pixels.
 */
package tw.com.obdalio.baccarat.streaming.controller;

import android.content.Context;
import android.view.View;

import tw.com.obdalio.baccarat.streaming.service.BAService;

public class HistoryTypeController extends SyncController {

	private boolean mIsSelected = false;

	public HistoryTypeController(BAService service, Context context,
			int layoutResId) {
		super(service, context, layoutResId);
	}

	public boolean isSelected() {
		return mIsSelected;
	}

	/**
	 * enable and disable only flip the flag, and both return the same root view.
	 */
	public View enable() {
		mIsSelected = true;
		return getRootView();
	}

	public View disable() {
		mIsSelected = false;
		return getRootView();
	}

	public int getDimension(int resId) {
		return getContext().getResources().getDimensionPixelSize(resId);
	}

}
