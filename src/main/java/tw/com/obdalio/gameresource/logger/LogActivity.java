/*
 * Base activity that creates a LoggerController bound to itself in onCreate and hands the
 * controller's gold-finger callback to an overridable hook.
 */
package tw.com.obdalio.gameresource.logger;

import android.os.Bundle;

import com.pelviria.utillibs.logger.LoggerController;

import tw.com.obdalio.BaseActivity;

public class LogActivity extends BaseActivity implements LoggerController.ILogCallback{
    LoggerController mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created only in onCreate, so enableGoldFinger and disableGoldFinger need onCreate to
        // have run first.
        mController = new LoggerController(this, this);
    }

    @Override
    public void onGoldFingerOpen() {
        onOpenGoldFinger();
    }

    /**
     * Empty by default; subclasses override it to react to the controller's callback.
     */
    protected void onOpenGoldFinger() {}
    public void enableGoldFinger() {
        mController.enableGoldFinger();
    }

    public void disableGoldFinger() {
        mController.disableGoldFinger();
    }
}
