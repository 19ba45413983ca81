/*
 * Wraps a root view, either found inside a parent view or freshly inflated from a layout, and
 * looks up child views beneath it.
 */
package com.prilario.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ViewController {

	private final Context mContext;
	private View mRoot;
	
	public ViewController(Context context, View parentView, int rootViewResId) {
		mContext = context;
		
		// This is null when the parent has no view with this id, and getChildView would then
		// throw.
		mRoot = parentView.findViewById(rootViewResId);
	}
	
	public ViewController(Context context, int rootViewResId) {
		mContext = context;
		
		// Inflating with a null parent returns the layout's root without attaching it anywhere.
		mRoot = LayoutInflater.from(context).inflate(rootViewResId, null);
	}

	public final Context getContext() {
		return mContext;
	}
	
	public View getRootView() {
		return mRoot;
	}
	
	public View getChildView(int resId) {
		return mRoot.findViewById(resId);
	}
	
}
