/*
 * Holds an activity and an optional root view, looks up child views under that root, and runs work
 * on the main thread. When the caller is already on the main thread, runInMainThread runs the work
 * at once and ignores the delay. Otherwise it posts the work through a Handler bound to the
 * activity's main looper.
 */
package tw.com.obdalio.gamecore;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

public class ViewController {

    private Activity activity;
    private View root;
    private Handler handler;

    public ViewController(Activity activity) {
        // The (View) cast selects the View constructor over the layout-id one. The root stays
        // null, so getChild would throw a NullPointerException for this controller.
        this(activity, (View)null);
    }

    public ViewController(Activity activity, int layoutId){
        this(activity, LayoutInflater.from(activity).inflate(layoutId, null));
    }

    public ViewController(Activity activity, View root){
        this.activity = activity;
        this.root = root;
    }

    public View getChild(int resId){
        return root.findViewById(resId);
    }

    public final Activity getActivity(){
        return activity;
    }

    public final Context getContext(){
        return activity;
    }

    public View getView(){
        return root;
    }

    public Handler getHandler(){
        return handler;
    }

    public void runInMainThread(Runnable runnable){
        runInMainThread(runnable, 0);
    }

    public void runInMainThread(Runnable runnable, long delayMillis){
        if(isMainThread()){
            runnable.run();
        } else {
            // The handler is created the first time work is posted from off the main thread, so
            // getHandler returns null until then.
            if(handler == null){
                handler = new Handler(getActivity().getMainLooper());
            }
            handler.postDelayed(runnable, delayMillis);
        }
    }

    public boolean isMainThread(){
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
