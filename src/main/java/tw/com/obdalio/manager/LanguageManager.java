/*
 * Switches the app's display language and maps the chosen language to the codes used by Unity, the
 * web API and announcements. A switch updates the Resources configuration and the JVM default
 * Locale, then saves the choice through SettingManager. The current language is also read back
 * from SettingManager. Instances come from AppManagerCenter and are handed the center as their
 * mediator.
 */
package tw.com.obdalio.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.DisplayMetrics;
import android.util.Log;

import com.pelviria.ghapimodel.RequestAnnounceWebService;
import com.pelviria.utillibs.logger.Logger;

import java.util.Locale;

import tw.com.obdalio.showgirl.R;

public class LanguageManager implements AppManagerCenter.ManagerObserver {

    /**
     * Each constant pairs a Locale with a title string, a login-screen flag and a selection flag;
     * Indonesian, Vietnamese and Burmese are built from bare language codes.
     */
    public enum SupportLanguage {
        ENGLISH(Locale.ENGLISH,R.string.language_eng_name, R.drawable.login_button_language_uk, R.drawable.select_button_language_uk),
        SIMPLIFIED_CHINESE(Locale.SIMPLIFIED_CHINESE,R.string.language_cn_name, R.drawable.login_button_language_cn, R.drawable.select_button_language_cn),
        JAPANESE(Locale.JAPANESE,R.string.language_jp_name, R.drawable.login_button_language_jp, R.drawable.select_button_language_jp),
        INDONESIAN(new Locale("in"),R.string.language_in_name, R.drawable.login_button_language_id, R.drawable.select_button_language_id),
        VIETNAMESE(new Locale("vi"),R.string.language_vi_name, R.drawable.login_button_language_vi, R.drawable.select_button_language_vi),
        BURMESE(new Locale("my"),R.string.language_my_name, R.drawable.login_button_language_my, R.drawable.select_button_language_my);

        Locale mLocale;
        @StringRes
        int titleRes;
        @DrawableRes
        int flagRes;
        @DrawableRes
        int selectRes;

        SupportLanguage(Locale locale,@StringRes int titleRes,@DrawableRes int flagRes, @DrawableRes int selectRes ) {
            mLocale = locale;
            this.titleRes = titleRes;
            this.flagRes = flagRes;
            this.selectRes = selectRes;
        }

        public Locale getLocale() {
            return mLocale;
        }
        public int getTitleRes() {
            return titleRes;
        }
        public int getFlagRes() {
            return flagRes;
        }

        public int getSelectRes() {
            return selectRes;
        }
    }

    /**
     * Language values Unity may pass to changeLanguage(String); "zh-Hans" selects Simplified
     * Chinese.
     */
    private static final String UNITY_PARAM_LAN_ZH = "zh-Hans";
    private static final String UNITY_PARAM_LAN_EN = "en";
    private CenterMediator mediator;

    public static LanguageManager getInstance(){
        LanguageManager instance = AppManagerCenter.getInstance().getLanguageManager();
        return instance;
    }

    protected LanguageManager(CenterMediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public void receiveNotify(String eventKey, Bundle bundle) {

    }

    /**
     * Change language to setting language
     */
    public Configuration changeToSettingLanguage(Context context) {
        // getCurrentLanguage returns a SupportLanguage, so this calls the SupportLanguage
        // overload, not the String one.
        return changeLanguage(getCurrentLanguage(), context);
    }

    public Configuration changeLanguage(String languageName,Context context){
        //Function two language for unity
        if(languageName.equals(UNITY_PARAM_LAN_ZH) || languageName.equals(Locale.CHINESE.getLanguage())) {
            return changeLanguage(SupportLanguage.SIMPLIFIED_CHINESE, context);
        }else{
            return changeLanguage(SupportLanguage.ENGLISH, context);
        }
    }

    public Configuration changeLanguageByWeb(String languageName,Context context){
        SupportLanguage country = SupportLanguage.ENGLISH;

        // Codes are case-sensitive: "JA" gives Japanese but "ja" gives English. "CH" and "zh" both
        // give Simplified Chinese, and any unlisted code, such as "MY", keeps the English default.
        switch (languageName){
            case "CH":
            case "zh":
                country = SupportLanguage.SIMPLIFIED_CHINESE;
                break;
            case "JA":
                country = SupportLanguage.JAPANESE;
                break;
            case "IN":
                country = SupportLanguage.INDONESIAN;
                break;
            case "VI":
                country = SupportLanguage.VIETNAMESE;
                break;
            default:

                break;
        }

        return changeLanguage(country,context);
    }

    public Configuration changeLanguage(SupportLanguage language, Context context) {
        Logger.i("Change language: " + language.getLocale().toString());

        // For an Activity, the base context's Resources are changed; for any other context, the
        // application's Resources are changed.
        Resources res = context.getApplicationContext().getResources();
        if(context instanceof Activity){
            res = ((Activity) context).getBaseContext().getResources();
        }

        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = language.mLocale;
        // Setting the JVM default too keeps Locale.getDefault() in step, which
        // changeLanguageToSetting and SettingManager's fallback compare against.
        Locale.setDefault(language.mLocale);
        res.updateConfiguration(conf, dm);

        SettingManager generalSettingManager = SettingManager.getInstance();
        // The choice is saved last, so it persists even when the caller ignores the returned
        // Configuration.
        generalSettingManager.setLanguage(language);

        return conf;
    }

    public Configuration changeLanguageToSetting(Context context) {
        Configuration configuration;
        SupportLanguage settingLanguage = getCurrentLanguage();
        //Setting language already matches the default locale
        if(isLanguageSame(Locale.getDefault())) {
            Log.i("TAG", "NO Change language: " + settingLanguage.mLocale.toString());
            // No update is made; the context's current Configuration is returned as is.
            configuration = context.getResources().getConfiguration();
        }else{
            configuration = changeLanguage(settingLanguage,context);
        }
        return configuration;
    }

    /**
     * Read from SettingManager on each call; most methods here dereference the result, so a saved
     * language or a language array must exist first.
     */
    public SupportLanguage getCurrentLanguage(){
        SettingManager generalSettingManager = SettingManager.getInstance();
        return generalSettingManager.getLanguage();
    }

    public boolean isLanguageSame(Locale locale) {
        return getCurrentLanguage().getLocale().equals(locale);
    }

    @DrawableRes
    public int getLoginFlagRes(SupportLanguage language){
        return language.getFlagRes();
    }

    public String getCurrentLanguageName(){
        return getLanguageName(getCurrentLanguage());
    }

    public String getLanguageName(SupportLanguage supportLanguage){
       // Returns the bare language code of the locale, e.g. "en" for ENGLISH.
       return supportLanguage.mLocale.getLanguage();
    }

    public String getCurrentLanguageApiName(){
        return getLanguageApiName(getCurrentLanguage());
    }

    public String getLanguageApiName(SupportLanguage supportLanguage){
        // Burmese has no case here, so it is sent as "EN".
        String returnLang = "EN";
        switch (supportLanguage){
            case ENGLISH:
                returnLang = "EN";
                break;
            case SIMPLIFIED_CHINESE:
                returnLang = "CH";
                break;
            case JAPANESE:
                returnLang = "JA";
                break;
            case INDONESIAN:
                returnLang = "IN";
                break;
            case VIETNAMESE:
                returnLang = "VI";
                break;
        }
        return returnLang;
    }

    public RequestAnnounceWebService.AnnounceLanguageType getAnnounceLanguageType() {
        RequestAnnounceWebService.AnnounceLanguageType type;
        SupportLanguage lang = getCurrentLanguage();
        switch (lang) {
            case ENGLISH:
                type = RequestAnnounceWebService.AnnounceLanguageType.EN;
                break;
            case SIMPLIFIED_CHINESE:
                type = RequestAnnounceWebService.AnnounceLanguageType.CH;
                break;
            case JAPANESE:
                type = RequestAnnounceWebService.AnnounceLanguageType.JA;
                break;
            case INDONESIAN:
                type = RequestAnnounceWebService.AnnounceLanguageType.IN;
                break;
            case VIETNAMESE:
                type = RequestAnnounceWebService.AnnounceLanguageType.VI;
                break;
            case BURMESE:
                type = RequestAnnounceWebService.AnnounceLanguageType.MY;
                break;
            // Taken only for a constant not listed above: a language starting with "zh" maps to
            // CH, and any other maps to EN.
            default:
                String systemLanguage = getCurrentLanguage().getLocale().getLanguage();
                if (systemLanguage.startsWith(Locale.CHINESE.getLanguage())) {
                    type = RequestAnnounceWebService.AnnounceLanguageType.CH;
                } else {
                    type = RequestAnnounceWebService.AnnounceLanguageType.EN;
                }
                break;
        }
        return type;
    }

}
