/*
 * Menu entry that opens the profile web page. The click creates a web fragment for the profile URL
 * and dismisses the menu. Then, if the host activity implements the toggle interface, it asks the
 * toggle to display that fragment.
 */
package tw.com.obdalio.showgirl.setting;

import android.support.v4.app.Fragment;
import android.view.View;

import com.pelviria.ghapimodel.HttpConfig;

import java.lang.ref.WeakReference;

import tw.com.obdalio.showgirl.R;
import tw.com.obdalio.showgirl.activity.WebViewFragment;

class ProfileOption implements Option {

    private WeakReference<SettingOptionConverter.OptionParamProvider> mProvider;

    public ProfileOption(SettingOptionConverter.OptionParamProvider provider) {
        mProvider = new WeakReference<>(provider);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_option_profile;
    }

    @Override
    public int getTitleRes() {
        return R.string.setting_profile;
    }

    @Override
    public ViewBinder getViewBinder() {
        return NormalOptionViewBinder.getInstance();
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = WebViewFragment.getInstance(HttpConfig.ApiUrl.ball_game_profile_url);
        mProvider.get().closeOptionView();
        // The toggle is null when the host activity does not implement SettingToggle; in that case
        // the click only closes the menu.
        if (mProvider.get().getToggle() != null) {
            mProvider.get().getToggle().openOptionFragment(fragment);
        }

    }
}
