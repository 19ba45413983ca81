/*
 * Contract for filling a setting row's icon, text and click handler from an Option.
 */
package tw.com.obdalio.showgirl.setting;

import android.view.View;

interface ViewBinder {
    void bindIcon(View iconView, Option option);

    void bindText(View textView, Option option);

    void bindClickListener(View actionView, View.OnClickListener listener);
}
