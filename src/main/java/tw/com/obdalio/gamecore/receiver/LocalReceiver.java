/*
 * A single shared broadcast receiver that listens on the app-local broadcast manager for the
 * keep-alive disconnect action and passes it to one listener. Callers get the instance, set a
 * listener, then call registerReceiver. Any other action is ignored.
 */
package tw.com.obdalio.gamecore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public final class LocalReceiver extends BroadcastReceiver {

    private static LocalReceiver mLocalReceiver;

    private IReceiverNotify mReceiverNotify;

    private LocalReceiver(){

    }

    public static LocalReceiver getInstance(){
        // The instance is created on the first call, and every later call returns that same
        // instance.
        if(mLocalReceiver ==null)
        {
            mLocalReceiver = new LocalReceiver();
        }
        return mLocalReceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch(intent.getAction())
        {
            case "KeepAliveService.ACTION_ON_DISCONNECT":
                // If a disconnect broadcast arrives before setNotifyListener is called, this
                // throws a NullPointerException because the listener is still null.
                mReceiverNotify.onGHDisconnect();
                break;
            default:
                break;
        }
    }

    public void setNotifyListener(IReceiverNotify listener){
        // This replaces any earlier listener, so only the most recent one is notified.
        mReceiverNotify = listener;
    }

    public void registerReceiver(Context context){
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter("KeepAliveService.ACTION_ON_DISCONNECT");
        manager.registerReceiver(this, filter);
    }

    public interface IReceiverNotify{
        void onGHDisconnect();
    }

}
