/*
 * Application that starts Bugsnag error reporting with a fixed key when the process is created.
 */
package tw.com.obdalio.baccarat.streaming.activity;

import android.app.Application;

import com.bugsnag.android.Bugsnag;

public class ErrorLogApplication extends Application
{
    @Override
    public void onCreate() {
        super.onCreate();
        Bugsnag.init(this, "YOUR_BUGSNAG_API_KEY");
    }
}
