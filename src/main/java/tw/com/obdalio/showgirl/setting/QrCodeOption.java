/*
 * Menu entry that opens the QR code address. The click parses the configured URL and starts a
 * generic view intent from the hosting activity, leaving the system to pick the app that handles
 * it.
 */
package tw.com.obdalio.showgirl.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelviria.ghapimodel.HttpConfig;

import java.lang.ref.WeakReference;

import tw.com.obdalio.showgirl.R;

class QrCodeOption implements Option {

    private WeakReference<Activity> mActivity;

    public QrCodeOption(Context context) {
        // The cast requires an Activity context; any other Context makes construction throw
        // ClassCastException.
        mActivity = new WeakReference<>((Activity) context);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_option_qr_code;
    }

    @Override
    public int getTitleRes() {
        return R.string.setting_qr_code;
    }

    @Override
    public ViewBinder getViewBinder() {
        return NormalOptionViewBinder.getInstance();
    }

    @Override
    public void onClick(View v) {
        Uri qrCode = Uri.parse(HttpConfig.ApiUrl.qr_code_url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(qrCode);
        mActivity.get().startActivity(intent);
    }
}
