/*
 * Shows a fixed-size text tip inside an existing view, found by id under a parent, and hides it
 * again. The constructor sizes the content text once, using the first tip width and height. show
 * loads a string resource into the text and makes the root visible, and close sets the root to
 * GONE.
 */
package tw.com.obdalio.baccarat.streaming.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilario.android.view.BaseViewHandler;
import com.prilario.android.view.TextViewHandler;

import tw.com.obdalio.baccarat.R;

public class TipLockController extends VController {

    private TextView mContent;

    public TipLockController(Context c, View parent, int id) {
        super(c, parent, id);
        mContent = (TextView) getChildView(R.id.ba_view_tip_toast_content);
        // The cast requires the content's parent to be a RelativeLayout; the params object is
        // edited in place.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContent.getLayoutParams();
        params.width = (int) getContext().getResources().getDimension(R.dimen.ba_tip_w_1);
        params.height = (int) getContext().getResources().getDimension(R.dimen.ba_tip_h_1);
    }

    /**
     * textS is a string resource id, resolved through the stored context.
     */
    public void show(int textS) {
        String text = getContext().getResources().getString(textS);
        new TextViewHandler(mContent).handleText(text);

        View v = getRootView();
        new BaseViewHandler(v).handleVisibility(View.VISIBLE);
    }

    public void close() {
        View v = getRootView();
        // GONE rather than INVISIBLE, so the closed tip takes no space in the layout.
        new BaseViewHandler(v).handleVisibility(View.GONE);
    }
}
