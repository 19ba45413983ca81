/*
 * Contract for one settings-menu entry: it supplies its icon and title resources, the binder that
 * draws it, and, as a click listener, its own action.
 */
package tw.com.obdalio.showgirl.setting;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;

interface Option extends View.OnClickListener{

    @DrawableRes
    int getIconRes();

    @StringRes
    int getTitleRes();

    ViewBinder getViewBinder();

}
