/*
 * Menu entry that launches the change-password screen. The click builds an explicit intent and
 * starts it for a result from the hosting activity, so the result arrives in that activity's
 * onActivityResult rather than in the dialog.
 */
package tw.com.obdalio.showgirl.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;

import tw.com.obdalio.showgirl.R;
import tw.com.obdalio.showgirl.activity.ChangePasswordActivity;

class ChangePasswordOption implements Option {

    private WeakReference<Activity> mActivity;

    public ChangePasswordOption(Context context) {
        // The cast requires an Activity context; any other Context makes construction throw
        // ClassCastException.
        mActivity = new WeakReference<>((Activity) context);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_option_change_password;
    }

    @Override
    public int getTitleRes() {
        return R.string.gh_change_password_title;
    }

    @Override
    public ViewBinder getViewBinder() {
        return NormalOptionViewBinder.getInstance();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mActivity.get(), ChangePasswordActivity.class);
        mActivity.get().startActivityForResult(intent, 881);
    }
}
