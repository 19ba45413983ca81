/*
 * Stores user and app settings in a private SharedPreferences file named SHARED_PREF_SETTING,
 * reached through the mediator's Context, so AppManagerCenter.init must have run first. Each
 * setter writes one key with apply(), and each getter reads it back with a default for an absent
 * key. The display language is kept as an enum name. When none is saved, it is chosen from a
 * language list held only in memory and set through setLanguageArray.
 */
package tw.com.obdalio.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelviria.utillibs.logger.Logger;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Locale;

public class SettingManager implements AppManagerCenter.ManagerObserver {

    private static final String SHARED_PREF_SETTING = "SHARED_PREF_SETTING";


    private CenterMediator mCenterMediator;
    /**
     * Names of SupportLanguage constants in preference order; not persisted, so it must be set
     * again in each process.
     */
    private String[] mLanguageArray;

    public static SettingManager getInstance() {
        SettingManager instance = AppManagerCenter.getInstance().getSettingManager();
        return instance;
    }

    protected SettingManager(CenterMediator centerMediator) {
        this.mCenterMediator = centerMediator;

    }

    @Override
    public void receiveNotify(String eventKey, Bundle bundle) {

    }
    /**
     * Protected so LanguageManager, in the same package, can save the choice after switching;
     * stored as the constant's name, e.g. "JAPANESE".
     */
    protected void setLanguage(LanguageManager.SupportLanguage language) {
        SharedPreferences pref = getSharePreference();
        pref.edit().putString("USER_SETTING_LANGUAGE", language.name()).apply();
        Logger.i("Set language: " + language);
    }


    protected LanguageManager.SupportLanguage getLanguage() {
        SharedPreferences pref = getSharePreference();
        String langName = pref.getString("USER_SETTING_LANGUAGE", null);
        LanguageManager.SupportLanguage supportLanguage;
        if (langName == null) {
            supportLanguage = getLangFromLanguageArray();
        } else {
            // valueOf throws IllegalArgumentException if the stored name is not a SupportLanguage
            // constant.
            supportLanguage = LanguageManager.SupportLanguage.valueOf(langName);
        }
        return supportLanguage;
    }

    /**
     * Picks the first array entry whose locale language equals the device default, else the first
     * entry. E.g. with {"ENGLISH","JAPANESE"}, a default of "ja" gives JAPANESE and "fr" gives
     * ENGLISH. Returns null when no array is set; an empty array throws on index 0.
     */
    private LanguageManager.SupportLanguage getLangFromLanguageArray() {
        LanguageManager.SupportLanguage resultLang = null;
        String localLng = Locale.getDefault().getLanguage();
        if (mLanguageArray != null) {
            for (String langName : mLanguageArray) {
                LanguageManager.SupportLanguage language = LanguageManager.SupportLanguage.valueOf(langName);
                if (localLng.equals(language.getLocale().getLanguage())) {
                    resultLang = language;
                    break;
                }
            }
            if (resultLang == null) {
                resultLang = LanguageManager.SupportLanguage.valueOf(mLanguageArray[0]);
            }
        }

        return resultLang;
    }

    /**
     * Takes the second array entry and keeps it only if its language matches the device default,
     * else returns English; the array needs at least two entries.
     */
    private LanguageManager.SupportLanguage getLangFromSwitch() {
        LanguageManager.SupportLanguage ret = LanguageManager.SupportLanguage.valueOf(mLanguageArray[1]);
        if(!Locale.getDefault().getLanguage().equals(ret.getLocale().getLanguage())){
            ret = LanguageManager.SupportLanguage.ENGLISH;
        }

        return ret;
    }


    protected SharedPreferences getSharePreference() {
        // Looked up through the Context on every call rather than kept in a field.
        SharedPreferences pref = mCenterMediator.getContext().getSharedPreferences(SHARED_PREF_SETTING, Context.MODE_PRIVATE);
        return pref;
    }

    public void setMute(boolean muteEnabled) {
        SharedPreferences pref = getSharePreference();
        pref.edit().putBoolean("USER_SETTING_MUTE", muteEnabled).apply();
    }

    public boolean isMute() {
        SharedPreferences pref = getSharePreference();
        return pref.getBoolean("USER_SETTING_MUTE", false);
    }

    public void saveDownloadID(long DownloadID) {
        SharedPreferences pref = getSharePreference();
        pref.edit().putLong("DOWNLOAD_ID", DownloadID).apply();

    }

    public void removeDownloadID() {
        SharedPreferences pref = getSharePreference();
        pref.edit().remove("DOWNLOAD_ID").apply();
    }

    public boolean hasDownloadID() {
        // -1 is the default for an absent key, so it marks that no download id is saved.
        return getDownloadID() != -1L;
    }

    public long getDownloadID() {
        SharedPreferences pref = getSharePreference();
        return pref.getLong("DOWNLOAD_ID", -1L);
    }

    public void saveApkUrl(String apkUrl) {
        SharedPreferences pref = getSharePreference();
        pref.edit().putString("APK_URL", apkUrl).apply();

    }

    public String getApkUrl() {
        SharedPreferences pref = getSharePreference();
        return pref.getString("APK_URL", "");
    }

    public void saveAppVersion(String downloadId) {
        SharedPreferences pref = getSharePreference();
        pref.edit().putString("APP_VERSION", downloadId).apply();

    }

    public String getAppVersion() {
        SharedPreferences pref = getSharePreference();
        return pref.getString("APP_VERSION", "");
    }

    public void saveOptionItems(String[] enableViews){
        SharedPreferences pref = getSharePreference();
        // Stored in Arrays.toString form, e.g. {"a","b"} becomes "[a, b]", and parsed back by Gson
        // as a String[]; with nothing saved, the "[]" default gives an empty array.
        pref.edit().putString("OPTION_ITEMS", Arrays.toString(enableViews)).apply();
    }

    public String[] getOptionItems(){
        SharedPreferences pref = getSharePreference();


        Gson gson = new Gson();
        String sre = pref.getString("OPTION_ITEMS", "[]");
        Type type = new TypeToken<String[]>(){}.getType();
        String[] response = gson.fromJson(sre, type);
        return  response;
    }


    public void setDefaultDomain(String domainCounty){
        SharedPreferences pref = getSharePreference();
        pref.edit().putString("DOMAIN_COUNTY", domainCounty).apply();
    }

    public String getDefaultDomain(String defaultDomainCounty){
        SharedPreferences pref = getSharePreference();
        // Returns the caller's default when no domain has been saved.
        return pref.getString("DOMAIN_COUNTY",defaultDomainCounty);
    }

    public void setIsShowArrow(boolean isShow){
        SharedPreferences pref = getSharePreference();
        pref.edit().putBoolean("IS_SHOW_ARROW", isShow).apply();
    }

    public boolean isShowArrow(){
        SharedPreferences pref = getSharePreference();
        return pref.getBoolean("IS_SHOW_ARROW", false);
    }

    public void setProjectFlavor(String flavor) {
        SharedPreferences pref = getSharePreference();
        pref.edit().putString("PROJECT_FLAVOR",flavor).apply();
    }

    public String getProjectFlavor() {
        return getSharePreference().getString("PROJECT_FLAVOR","");
    }

    public String[] getLanguageArray() {
        return mLanguageArray;
    }
    public void setLanguageArray(String[] langArray) {
        // Keeps the caller's array reference; getLanguage falls back on it when no language is
        // saved.
        mLanguageArray = langArray;
    }

    public void setAppIconRes(int resId) {
            getSharePreference().edit().putInt("APP_ICON", resId).apply();
    }

    public int getAppIconRes() {
        // 0 is returned when no icon resource id has been saved.
        return getSharePreference().getInt("APP_ICON", 0);
    }

}
