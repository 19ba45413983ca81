/*
 * Base activity that hides the navigation and status bars each time it resumes, so the bars are
 * hidden again whenever the activity returns to the foreground.
 */
package tw.com.obdalio;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        hideNavigationBar();
    }

    protected void hideNavigationBar() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //hide navigation
                | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        // The extra flag is added only on API 19 and later.
        if (Build.VERSION.SDK_INT >= 19) {
            uiOptions |= 0x00001000;
        }
        decorView.setSystemUiVisibility(uiOptions);
    }
}
