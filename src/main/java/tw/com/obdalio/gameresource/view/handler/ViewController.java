/*
 * Holds a Context and a root view, either found by id inside a parent or inflated from a layout,
 * and looks up child views within that root.
 */
package tw.com.obdalio.gameresource.view.handler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

@Deprecated
public class ViewController {
    private final Context mContext;
    private View mRoot;

    public ViewController(Context context, View parent, int id) {
        this.mContext = context;
        this.mRoot = parent.findViewById(id);
    }

    public ViewController(Context context, int layoutResId) {
        this.mContext = context;
        // A null parent leaves the inflated root unattached to any view group.
        this.mRoot = LayoutInflater.from(context).inflate(layoutResId, null);
    }

    public final Context getContext() {
        return mContext;
    }

    public View getRootView() {
        return mRoot;
    }

    public View getChildView(final int id) {
        return mRoot.findViewById(id);
    }


}
