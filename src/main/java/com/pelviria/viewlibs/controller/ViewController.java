/*
 * Holds a context and a root view, found by id in a parent or inflated from a layout, and finds
 * child views inside that root. findViewById returns null for an absent id, so the id must exist
 * in the parent before getChildView is used.
 */
package com.pelviria.viewlibs.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

@Deprecated
public class ViewController {
    private final Context mContext;
    private View mRoot;

    public ViewController(Context context, View parent, int id) {
        mContext = context;
        mRoot = parent.findViewById(id);
    }

    public ViewController(Context context, int layoutResId) {
        mContext = context;
        // Inflated with no parent, so the root's layout_* attributes are not applied until a
        // caller adds it to a container.
        mRoot = LayoutInflater.from(context).inflate(layoutResId, null);
    }

    public final Context getContext() {
        return mContext;
    }

    public View getRootView() {
        return mRoot;
    }

    public View getChildView(int id) {
        return mRoot.findViewById(id);
    }



}
