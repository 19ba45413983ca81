package tw.com.obdalio.gameresource.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Base View Controller for View access
 * Provides fast access for child views of a root view
 */
@Deprecated
public class ViewController {
    private final Context mContext;
    private View mRoot;

    /**
     * get root view by finding view by id in parent view
     */
    public ViewController(Context context, View parent, int id) {
        this.mContext = context;
        // mRoot is null if the id is not under parent, and getChildView then fails.
        this.mRoot = parent.findViewById(id);
    }

    /**
     * get root view by inflate layout res-id
     */
    public ViewController(Context context, int layoutResId) {
        this.mContext = context;
        // With a null root, the inflated view is not attached and the root's layout_ attributes in
        // the XML are not applied.
        this.mRoot = LayoutInflater.from(context).inflate(layoutResId, null);
    }

    /**
     * get the context for the controller
     *
     * @return current context
     */
    public final Context getContext() {
        return mContext;
    }

    /**
     * get current root view
     *
     * @return root view
     */
    public View getRootView() {
        return mRoot;
    }

    /**
     * find view by id in root view
     */
    public View getChildView(final int id) {
        return mRoot.findViewById(id);
    }


}
