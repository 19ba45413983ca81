/*
 * Shows a dialog fragment using a given activity's fragment manager.
 */
package tw.com.obdalio.showgirl.controller;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

public interface DialogAvailable {
    void showDialog(FragmentActivity callback, DialogFragment dialog);
}
