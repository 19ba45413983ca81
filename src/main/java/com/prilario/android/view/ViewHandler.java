/*
 * Runs a view update on the main thread once per start. On the main thread start calls exe at
 * once; from another thread it posts the handler itself to the first non-null view, and run then
 * calls exe. mIsUsed blocks further starts until reset, so a subclass's handle methods only
 * overwrite stored values while a run is pending or after it.
 */
package com.prilario.android.view;

import android.content.Context;
import android.os.Looper;
import android.view.View;

public abstract class ViewHandler<T extends View> implements Runnable {

	private Context mContext;
	private int mHdlType;
	private boolean mIsUsed;
	private T[] mView;

	public ViewHandler(T view) {
		this(view.getContext(), view);
	}
	
	@SafeVarargs
	public ViewHandler(Context context,T... view) {
		mContext = context;
		mView = view;
		
		mIsUsed = false;
		// -1 matches no subclass code, so exe does nothing until a handle method sets a type.
		mHdlType = -1;
	}
	
	public final Context getContext() {
		return mContext;
	}

	public void reset() {
		mIsUsed = false;
	}

	/**
	 * Neither exe nor run clears mIsUsed, so without reset only the first start of an instance has
	 * any effect.
	 */
	public void start() {
		if (!mIsUsed) {
			mIsUsed = true;

			if (isMainThread()) {
				exe();
			} else {
				final T v = getAvaliableView();
				// If every view is null nothing is posted, but mIsUsed is already true.
				if (v != null) {
					v.post(ViewHandler.this);
				}
			}
		}
	}

	private T getAvaliableView() {
		for (T v : mView) {
			if (v != null) return v;
		}
		return null;
	}

	private boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	protected T getView() {
		return getAvaliableView();
	}
	
	protected T[] getViews() {
		return mView;
	}

	protected int getHandleType() {
		return mHdlType;
	}

	protected void setHandleType(int type) {
		mHdlType = type;
	}
	
	@Override
	public void run() {
		exe();
	}

	protected abstract void exe();

}
