/*
 * Ties a service class to a context's lifecycle: it binds in onStart with the connection given
 * through setConnection, so that connection must be set first, and unbinds in onStop. onDestroy
 * unbinds if still bound and then stops the service. The stored IBinder is only what setBinder put
 * there; the connection does not fill it.
 */
package tw.com.obdalio.showgirl.controller;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.lang.ref.WeakReference;

import tw.com.obdalio.gameresource.viewcontroller.ViewController;

public class ServiceController<SERVICE extends Service> implements ViewController {
    private WeakReference<Context> mContext;
    private Class<SERVICE> serviceClass;
    private ServiceConnection mConnection;
    private IBinder mBinder;
    // tracks whether mConnection is currently bound, so it is never unbound twice
    private boolean mBound;

    public ServiceController(Context context, Class<SERVICE> serviceClass) {
        mContext = new WeakReference<>(context);
        this.serviceClass = serviceClass;
    }

    @Override
    public void onCreate() {
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not already running; mBound is set right after
     * the bind request.
     */
    @Override
    public void onStart() {
        Intent intent = new Intent(mContext.get(), serviceClass);
        mContext.get().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        mBound = true;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPostResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        mContext.get().unbindService(mConnection);
        mBound = false;
    }

    /**
     * Unbinding before stopping leaves no binding from this controller to keep the service
     * running.
     */
    @Override
    public void onDestroy() {
        if (mBound) {
            mContext.get().unbindService(mConnection);
            mBound = false;
        }
        stopService();
    }

    public void startService() {
        mContext.get().startService(new Intent(mContext.get(), serviceClass));
    }

    public void stopService() {
        mContext.get().stopService(new Intent(mContext.get(), serviceClass));
    }

    /**
     * Returns only the value last passed to setBinder, or null if none was.
     */
    public IBinder getBinder() {
        return mBinder;
    }

    public void setBinder(IBinder mBinder) {
        this.mBinder = mBinder;
    }

    public void setConnection(ServiceConnection mConnection) {
        this.mConnection = mConnection;
    }
}
