package tw.com.obdalio.gameresource.view.handler;

import android.content.Context;
import android.os.Looper;
import android.view.View;

/**
 * Base View Handler for View accessing
 *
 * @param <T> Custom view type
 */
@Deprecated
public abstract class ViewHandler<T extends View> implements Runnable {

    /**
     * Subclasses act on one view, the first non-null entry of mView.
     */
    private Context mContext;
    private T[] mView;
    private int mHdlType;
    private boolean mIsUsed;

    public ViewHandler(T view) {
        // The view must not be null here, since its context is read.
        this(view.getContext(), view);
    }

    @SafeVarargs
    public ViewHandler(Context context, T... views) {
        this.mContext = context;
        this.mView = views;
        this.mIsUsed = false;
        this.mHdlType = -1;
    }

    public final Context getContext() {
        return mContext;
    }

    /**
     * should call this to reset the ViewHandler before you can use again
     */
    public void reset() {
        this.mIsUsed = false;
    }

    /**
     * Perform GUI operation for current view
     * This ViewHandler can handle both UI-Thread and Sub-Thread view accessing
     */
    public void start() {
        // Runs at most once until reset(). The flag is set before dispatch, so further start calls
        // are dropped, even when no view was available to post to.
        if (!mIsUsed) {
            mIsUsed = true;
            if (isMainThread()) {
                exe();
            } else {
                T view = getAvaliableView();
                if (view != null) {
                    // Off the main thread, the work is posted to the first non-null view. If all
                    // views are null, nothing runs and the handler still counts as used.
                    view.post(this);
                }
            }
        }
    }

    private T getAvaliableView() {
        for (T view : mView) {
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * is in the main thread
     */
    private boolean isMainThread() {
        // A thread without a Looper has a null myLooper, so it counts as not main.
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

    protected void setHandleType(final int hdl) {
        this.mHdlType = hdl;
    }

    protected abstract void exe();

    @Override
    public void run() {
        exe();
    }
}
