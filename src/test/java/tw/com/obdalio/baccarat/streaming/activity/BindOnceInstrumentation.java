package tw.com.obdalio.baccarat.streaming.activity;

import android.app.Instrumentation;
import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The host's binding as Android does it: a connection that is already bound is not connected again (Robolectric
 * calls onServiceConnected for every bindService call).
 */
@Implements(Instrumentation.class)
public class BindOnceInstrumentation extends ShadowInstrumentation {

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        if (getBoundServiceConnections().contains(connection) && !getUnboundServiceConnections().contains(connection)) {
            return true;
        }
        return super.bindService(intent, connection, flags);
    }
}
