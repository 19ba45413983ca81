/*
 * A settings row that opens the game-hall transfer page. On click it builds a web-view fragment
 * for the transfer URL, has the toggle show that fragment, and then asks the provider to close the
 * option view. The provider and the toggle are both held only through weak references.
 */
package tw.com.obdalio.showgirl.setting;

import android.support.v4.app.Fragment;
import android.view.View;

import com.pelviria.ghapimodel.HttpConfig;

import java.lang.ref.WeakReference;

import tw.com.obdalio.showgirl.R;
import tw.com.obdalio.showgirl.activity.WebViewFragment;

class TransferOption implements Option {
    private WeakReference<SettingOptionConverter.OptionParamProvider> mProvider;
    private WeakReference<SettingDialogFragment.SettingToggle> mToogle;

    public TransferOption(SettingOptionConverter.OptionParamProvider provider, SettingDialogFragment.SettingToggle toggle) {
        mProvider = new WeakReference<>(provider);
        mToogle = new WeakReference<>(toggle);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_option_transter;
    }

    @Override
    public int getTitleRes() {
        return R.string.setting_transfer;
    }

    @Override
    public ViewBinder getViewBinder() {
        return NormalOptionViewBinder.getInstance();
    }

    @Override
    public void onClick(View v) {
        // Every click creates a new WebViewFragment pointed at the transfer URL constant from
        // HttpConfig.
        Fragment fragment = WebViewFragment.getInstance(HttpConfig.ApiUrl.game_hall_transfer_url);
        mToogle.get().openOptionFragment(fragment);
        mProvider.get().closeOptionView();
    }
}
