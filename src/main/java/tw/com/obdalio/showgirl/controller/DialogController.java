/*
 * Shows dialog fragments at once while the activity is active, and holds one back from onPause
 * until onPostResume. Only the last dialog requested during a pause is kept, and onDestroy drops
 * it.
 */
package tw.com.obdalio.showgirl.controller;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;

import tw.com.obdalio.gameresource.viewcontroller.ViewController;

public class DialogController implements ViewController, DialogAvailable {

    private DialogFragment mDialog;
    private WeakReference<FragmentActivity> mCallback;
    private boolean shouldDelayShowDialog;

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPostResume() {
        // A dialog held during the pause is shown here on its stored activity and then released;
        // the flag is cleared either way.
        if (mDialog != null && mCallback.get() != null) {
            mDialog.show(mCallback.get().getSupportFragmentManager(), "Dialog");
            mDialog = null;
        }
        shouldDelayShowDialog = false;
    }

    @Override
    public void onPause() {
        shouldDelayShowDialog = true;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        mDialog = null;
    }

    @Override
    public void showDialog(FragmentActivity callback, DialogFragment dialog) {
        // While paused, the dialog and a weak reference to its activity are stored, replacing any
        // earlier pending dialog.
        if (shouldDelayShowDialog) {
            mDialog = dialog;
            mCallback = new WeakReference<>(callback);
        } else {
            dialog.show(callback.getSupportFragmentManager(), "Dialog");
        }
    }
}
