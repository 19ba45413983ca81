/*
 * Menu entry that shares an invitation to LINE. On click it formats a localized message around the
 * shared link URL and, when one is known, the service phone number. It then hands the text to the
 * external sharing helper using the weakly held context.
 */
package tw.com.obdalio.showgirl.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pelviria.ghapimodel.HttpConfig;

import java.lang.ref.WeakReference;

import tw.com.obdalio.external.ExternalApp;
import tw.com.obdalio.showgirl.R;

class LineOption implements Option {

    private WeakReference<Context> mContext;
    private String phoneNumber;

    public LineOption(Context context, String phoneNumber) {
        mContext = new WeakReference<>(context);
        this.phoneNumber = phoneNumber;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_option_line;
    }

    @Override
    public int getTitleRes() {
        return R.string.setting_share_to_line;
    }

    @Override
    public ViewBinder getViewBinder() {
        return NormalOptionViewBinder.getInstance();
    }

    @Override
    public void onClick(View v) {
        Context context = mContext.get();
        String link = HttpConfig.ApiUrl.share_link_url;
        // TextUtils.isEmpty treats null and "" alike, so a missing number picks the format string
        // that takes only the link; otherwise the format takes the link and then the number.
        if (TextUtils.isEmpty(phoneNumber)) {
            ExternalApp.shareToLine(context, context.getString(R.string.setting_share_to_no_phoneNumber, link));
        } else {
            ExternalApp.shareToLine(context, context.getString(R.string.setting_share_to, link, phoneNumber));
        }
    }
}
