/*
 * Menu entry that logs the user out. Its click delegates to the provider's logout, which in the
 * dialog notifies the host activity when one is attached and then dismisses the menu.
 */
package tw.com.obdalio.showgirl.setting;

import android.view.View;

import java.lang.ref.WeakReference;

import tw.com.obdalio.showgirl.R;

class LogoutOption implements Option {

    /**
     * Held weakly so the option does not keep the dialog alive.
     */
    private WeakReference<SettingOptionConverter.OptionParamProvider> mProvider;

    public LogoutOption(SettingOptionConverter.OptionParamProvider provider) {
        mProvider = new WeakReference<>(provider);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_option_logout;
    }

    @Override
    public int getTitleRes() {
        return R.string.setting_logout;
    }

    @Override
    public ViewBinder getViewBinder() {
        return NormalOptionViewBinder.getInstance();
    }

    @Override
    public void onClick(View v) {
        mProvider.get().logout();

    }
}
