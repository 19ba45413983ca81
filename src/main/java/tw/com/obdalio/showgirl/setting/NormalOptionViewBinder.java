/*
 * Shared binder for the standard options: it writes the option's title and left-side icon into a
 * TextView slot and installs the option itself as the click listener.
 */
package tw.com.obdalio.showgirl.setting;

import android.view.View;
import android.widget.TextView;

class NormalOptionViewBinder implements ViewBinder {

    private static NormalOptionViewBinder binder;

    /**
     * Created on the first request and then reused for all options.
     */
    public static ViewBinder getInstance() {
        if(binder == null) {
            binder = new NormalOptionViewBinder();
        }
        return binder;
    }

    @Override
    public void bindText(View view, Option option) {
        ((TextView) view).setText(option.getTitleRes());
    }

    /**
     * The view must be a TextView or the cast throws; 0 for the other three positions means no
     * drawable there.
     */
    @Override
    public void bindIcon(View view, Option option) {
        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(
                option.getIconRes(),
                0, 0, 0);
    }

    @Override
    public void bindClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
