/*
 * Two Android view helpers: converting dp to pixels and hiding the soft keyboard.
 */
package com.pelviria.utillibs.screen;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ScreenUtil {

    public static float getDpToPixel(int dp, Context context) {
        // Multiplies by the display density, so 16 dp on a 2.0-density screen gives 32.0 pixels.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
