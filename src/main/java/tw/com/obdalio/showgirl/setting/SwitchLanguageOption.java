/*
 * A settings row for changing the app language. It supplies an icon, a title and the shared normal
 * row binder. When the row is clicked, it asks the toggle to open the language dialog and passes
 * it the provider.
 */
package tw.com.obdalio.showgirl.setting;

import android.view.View;

import java.lang.ref.WeakReference;

import tw.com.obdalio.showgirl.R;

class SwitchLanguageOption implements Option {
    private WeakReference<SettingDialogFragment.SettingToggle> mToggle;
    private WeakReference<SettingOptionConverter.OptionParamProvider> mProvider;
    /**
     * The provider is held strongly here as well as weakly in mProvider, and onClick passes this
     * strong field to the language dialog.
     */
    private SettingOptionConverter.OptionParamProvider provider;

    public SwitchLanguageOption(SettingOptionConverter.OptionParamProvider provider, SettingDialogFragment.SettingToggle toggle) {
        mToggle = new WeakReference<>(toggle);
        mProvider = new WeakReference<>(provider);
        this.provider = provider;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_option_language;
    }

    @Override
    public int getTitleRes() {
        return R.string.setting_change_language;
    }

    @Override
    public ViewBinder getViewBinder() {
        return NormalOptionViewBinder.getInstance();
    }

    @Override
    public void onClick(View v) {
        SettingDialogFragment.SettingToggle toggle = mToggle.get();
        toggle.openLanguageDialog(provider);
    }
}
