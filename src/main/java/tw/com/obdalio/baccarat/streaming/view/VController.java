/*
 * Holds a context and a root view for a controller; the root is either found by id under a parent
 * or inflated from a layout without attaching it. getChildView searches below that root.
 */
package tw.com.obdalio.baccarat.streaming.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class VController {

    private final Context mContext;

    private View mRoot;

    public VController(Context c, View parent, int id) {
        mContext = c;
        mRoot = parent.findViewById(id);
    }

    public VController(Context c, int layoutResId) {
        mContext = c;
        // With a null parent the layout's own root layout params are not applied, and the caller
        // must attach the view itself.
        mRoot = LayoutInflater.from(c).inflate(layoutResId, null);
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
