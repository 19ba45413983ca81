/*
 * Menu entry that dials customer service. The click builds a tel: URI from the stored phone number
 * and starts a dial intent, which opens the dialer with the number filled in rather than placing
 * the call.
 */
package tw.com.obdalio.showgirl.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.lang.ref.WeakReference;

import tw.com.obdalio.showgirl.R;

class ServiceCallOption implements Option {

    private WeakReference<Activity> mContext;
    private String phoneNumber;

    public ServiceCallOption(Context context, String phoneNumber) {
        // The cast requires an Activity context; any other Context makes construction throw
        // ClassCastException.
        mContext = new WeakReference<>((Activity) context);
        this.phoneNumber = phoneNumber;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_option_phone;
    }

    @Override
    public int getTitleRes() {
        return R.string.setting_customer_service;
    }

    @Override
    public ViewBinder getViewBinder() {
        return NormalOptionViewBinder.getInstance();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" +  phoneNumber));
        mContext.get().startActivity(intent);
    }
}
