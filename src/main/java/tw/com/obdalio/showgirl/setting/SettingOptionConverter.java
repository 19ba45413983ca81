/*
 * Turns configured option key strings into Option objects for the menu. createOption switches on
 * the key and pulls whatever each entry needs from the provider at that moment. It falls back to
 * the empty entry for EMPTY_ENTRY or any unknown key. OptionParamProvider is the callback surface,
 * implemented by the settings dialog, through which entries read data and close or rebind the
 * menu.
 */
package tw.com.obdalio.showgirl.setting;

import android.content.Context;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import tw.com.obdalio.manager.LanguageManager;

public class SettingOptionConverter {

    public static final String TRANSFER = "TRANSFER";
    public static final String LINE_SHARE = "LINE_SHARE";
    public static final String SWITCH_LANGUAGE = "SWITCH_LANGUAGE";
    public static final String REPORT = "REPORT";
    public static final String PROFILE = "PROFILE";
    public static final String SOUND = "SOUND";
    public static final String QR_CODE = "QR_CODE";
    public static final String CHANGE_PASSWORD = "CHANGE_PASSWORD";
    public static final String VERSION = "VERSION";
    public static final String SERVICE_CALL = "SERVICE_CALL";
    public static final String LOGOUT = "LOGOUT";
    public static final String BACK= "BACK";
    public static final String EMPTY_ENTRY = "EMPTY_ENTRY";

    /**
     * Source-retention StringDef: lint checks that callers of createOption pass one of these
     * constants, but nothing is enforced at run time, so any string can still arrive from
     * configuration.
     */
    @StringDef({
        TRANSFER,
        LINE_SHARE,
        SWITCH_LANGUAGE,
        REPORT,
        PROFILE,
        SOUND,
        QR_CODE,
        CHANGE_PASSWORD,
        VERSION,
        SERVICE_CALL,
        LOGOUT,
        BACK,
        EMPTY_ENTRY
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SettingOptions {}

    /**
     * Held strongly here, while the options that keep the provider wrap it in a weak reference.
     */
    private OptionParamProvider provider;

    public SettingOptionConverter(OptionParamProvider provider) {
        this.provider = provider;
    }


    public Option createOption(@SettingOptions String optionName) {

        Option option = null;
        // Switching on a String throws NullPointerException for a null key, so callers must pass a
        // non-null value.
        switch (optionName) {
            case TRANSFER:
                option = new TransferOption(provider, provider.getToggle());
                break;
            case LINE_SHARE:
                // The context and phone number are read now and copied into the entry, so later
                // changes are seen only after the slots are rebound.
                option = new LineOption(provider.getOptionContext(), provider.getPhoneNumber());
                break;
            case SWITCH_LANGUAGE:
                option = new SwitchLanguageOption(provider, provider.getToggle());
                break;
            case REPORT:
                option = new ReportOption(provider, provider.getToggle());
                break;
            case PROFILE:
                option = new ProfileOption(provider);
                break;
            // The sound entry gets a snapshot of the current state; it tracks its own clicks but
            // not changes made elsewhere until the slots are rebound.
            case SOUND:
                option = new SoundOption(provider.isSoundEnable());
                break;
            case QR_CODE:
                option = new QrCodeOption(provider.getOptionContext());
                break;
            case CHANGE_PASSWORD:
                option = new ChangePasswordOption(provider.getOptionContext());
                break;
            case VERSION:
                option = new VersionOption(provider.getVersion());
                break;
            case SERVICE_CALL:
                option = new ServiceCallOption(provider.getOptionContext(), provider.getPhoneNumber());
                break;
            case LOGOUT:
                option = new LogoutOption(provider);
                break;
            case BACK:
                option = new BackOption(provider);
                break;
            case EMPTY_ENTRY:
            // EMPTY_ENTRY shares the default branch, so a mistyped configured key shows a blank
            // slot instead of failing.
            default:
                option = new EmptyOption();
        }

        return option;
    }

    /**
     * Implemented by SettingDialogFragment. The getters supply data while entries are created or
     * clicked, and the void methods let an entry dismiss the dialog, log out, rebind the slots or
     * request a dismissal on the next onStart.
     */
    public interface OptionParamProvider {
        Context getOptionContext();
        String getPhoneNumber();
        SettingDialogFragment.SettingToggle getToggle();
        boolean isSoundEnable();
        String getVersion();
        void setDelayCloseOptionView(boolean isDismiss);
        void logout();
        void changeView(LanguageManager.SupportLanguage language);
        void closeOptionView();
    }
}
