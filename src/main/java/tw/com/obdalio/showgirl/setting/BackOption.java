/*
 * Menu entry that closes the settings dialog. It shows a fixed back icon and exit title through
 * the shared binder, and its click asks the provider to dismiss the menu. The provider is held
 * weakly, so the option does not keep the dialog alive.
 */
package tw.com.obdalio.showgirl.setting;

import android.view.View;

import java.lang.ref.WeakReference;

import tw.com.obdalio.showgirl.R;

class BackOption implements Option {

    private WeakReference<SettingOptionConverter.OptionParamProvider> mProvider;

    public BackOption(SettingOptionConverter.OptionParamProvider provider) {
        mProvider = new WeakReference<>(provider);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_option_back;
    }

    @Override
    public int getTitleRes() {
        return R.string.setting_exit;
    }

    @Override
    public ViewBinder getViewBinder() {
        return NormalOptionViewBinder.getInstance();
    }

    @Override
    public void onClick(View v) {
        mProvider.get().closeOptionView();
    }
}
