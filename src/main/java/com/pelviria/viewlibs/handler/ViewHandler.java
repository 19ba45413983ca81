/*
 * Base for running a view update on the UI thread: start() calls exe() directly when already on
 * the main looper, and otherwise posts this Runnable to the first non-null view so that run()
 * calls exe() there. A used flag makes start() fire at most once until reset() clears it.
 * Subclasses set a handle type before starting and read it back in exe().
 */
package com.pelviria.viewlibs.handler;

import android.content.Context;
import android.os.Looper;
import android.view.View;

@Deprecated
public abstract class ViewHandler<T extends View> implements Runnable {

    private Context mContext;

    private T[] mView;

    private boolean mIsUsed;

    private int mHdlType;

    public ViewHandler(T view) {
        this(view.getContext(), view);
    }

    @SafeVarargs
    public ViewHandler(Context context, T... views) {
        mContext = context;
        mView = views;

        mIsUsed = false;
        mHdlType = -1;
    }

    public final Context getContext() {
        return mContext;
    }

    public void reset() {
        mIsUsed = false;
    }

    public void start() {
        if (!mIsUsed) {
            // The flag is set before dispatch, so if every view is null off the main thread,
            // nothing runs yet the handler still counts as used.
            mIsUsed = true;

            if (isMainThread()) {
                exe();
            } else {
                T view = getAvaliableView();
                if (view != null) {
                    view.post(this);
                }
            }
        }
    }

    private T getAvaliableView() {
        T view = null;
        for (T v : mView) {
            if (v != null) {
                view = v;
                break;
            }
        }
        return view;
    }

    private boolean isMainThread() {
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    protected abstract void exe();

    protected T getView() {
        return getAvaliableView();
    }

    protected T[] getViews() {
        return mView;
    }

    protected int getHandleType() {
        return mHdlType;
    }

    protected void setHandleType(int hdl) {
        mHdlType = hdl;
    }

    @Override
    public void run() {
        exe();
    }

}
