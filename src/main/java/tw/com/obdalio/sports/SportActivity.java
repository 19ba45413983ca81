/*
 * Hosts the sports screen. It inflates the sport layout, registers the activity with the
 * FullScreenBugWorkaround helper, and keeps the screen on.
 */
package tw.com.obdalio.sports;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.pelviria.utillibs.screen.FullScreenBugWorkaround;

public class SportActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport);
        FullScreenBugWorkaround.assistActivity(this);
        keepScreen();
    }

    protected void keepScreen(){
        // FLAG_KEEP_SCREEN_ON applies only while this window is visible, so no wake lock has to be
        // released.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
