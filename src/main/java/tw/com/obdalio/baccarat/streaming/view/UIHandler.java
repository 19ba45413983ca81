/*
 * Runs a background thread with its own Looper and a Handler that passes messages to the given
 * callback. getHandler starts the thread on first use but returns null until run has created the
 * Handler. The listener's onStart marks the point when the Handler exists. exit quits the looper
 * and drops both references.
 */
package tw.com.obdalio.baccarat.streaming.view;

import android.os.Handler;
import android.os.Looper;

public class UIHandler extends Thread {

    private Handler.Callback mCallback;
    private LifecycleListener mListener;

    private Looper mLooper;
    private Handler mHandler;

    public UIHandler(Handler.Callback callback, LifecycleListener listener) {
        setName(UIHandler.class.getSimpleName());
        mCallback = callback;
        mListener = listener;
    }

    @Override
    public void run() {
        Looper.prepare();
        mLooper = Looper.myLooper();
        mHandler = new Handler(mLooper, mCallback);

        // Runs on this thread after the Handler exists, so the listener can now get a non-null
        // Handler from getHandler.
        mListener.onStart();

        Looper.loop();
    }

    public Handler getHandler() {
        if (mHandler == null && !isAlive()) {
            start();
        }
        return mHandler;
    }

    public void exit() {
        if (mLooper != null) {
            mLooper.quit();
            mLooper = null;
            mHandler = null;
        }
    }

    public interface LifecycleListener {
        void onStart();
    }
}
