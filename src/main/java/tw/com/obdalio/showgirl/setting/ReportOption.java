/*
 * Menu entry that opens the report web page. The click builds a web fragment for the report URL,
 * hands it to the toggle for display and then dismisses the menu through the provider.
 */
package tw.com.obdalio.showgirl.setting;

import android.support.v4.app.Fragment;
import android.view.View;

import com.pelviria.ghapimodel.HttpConfig;

import java.lang.ref.WeakReference;

import tw.com.obdalio.showgirl.R;
import tw.com.obdalio.showgirl.activity.WebViewFragment;

class ReportOption implements Option {

    private WeakReference<SettingOptionConverter.OptionParamProvider> mProvider;
    /**
     * The converter passes provider.getToggle() here, and it is kept weakly like the provider.
     */
    private WeakReference<SettingDialogFragment.SettingToggle> mToogle;

    public ReportOption(
            SettingOptionConverter.OptionParamProvider provider,
            SettingDialogFragment.SettingToggle toggle) {

        mProvider = new WeakReference<>(provider);
        mToogle = new WeakReference<>(toggle);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_option_report;
    }

    @Override
    public int getTitleRes() {
        return R.string.setting_report;
    }

    @Override
    public ViewBinder getViewBinder() {
        return NormalOptionViewBinder.getInstance();
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = WebViewFragment.getInstance(HttpConfig.ApiUrl.ball_game_report_url);
        // The toggle must be present here, so the host activity has to implement SettingToggle for
        // this entry to work. The fragment is handed over before the menu is closed.
        mToogle.get().openOptionFragment(fragment);
        mProvider.get().closeOptionView();
    }
}
