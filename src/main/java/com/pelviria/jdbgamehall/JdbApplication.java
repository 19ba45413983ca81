/*
 * Configures the game-hall application from the build constants. After the base start-up it
 * records the server type as the project flavor and sets the launcher icon. It answers the base
 * class's hooks for languages, account domain, error-reporting key, analytics tracker, WeChat key
 * and arrow display. Its HTTP settings come from the JSON host map in the build constants, picked
 * by server type.
 */
package com.pelviria.jdbgamehall;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelviria.ghapimodel.HttpConfig;

import tw.com.obdalio.GameHallApplication;
import tw.com.obdalio.manager.SettingManager;

public class JdbApplication extends GameHallApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so the base start-up completes before the flavor and icon are
        // set.
        SettingManager.getInstance().setProjectFlavor(BuildConfig.ServerType);
        SettingManager.getInstance().setAppIconRes(R.mipmap.ic_launcher);
    }

    @Override
    protected String[] getLanguageArray() {
        return BuildConfig.SupportLanguageStringArray;
    }

    @Override
    protected String getAccountDomain() {
        return BuildConfig.ServerType;
    }

    @Override
    protected String getBugSnagNotifyKey() {
        return getString(R.string.bug_snag_key);
    }

    @Override
    public HttpConfig.ConfigSetting getConfigSetting() {
        JsonObject object = new Gson().fromJson(BuildConfig.HOST_MAP, JsonObject.class);
        String serverType = BuildConfig.ServerType;
        // Both branches pick the entry named by ServerType; with "hp" the map's "hp" object,
        // holding ApiHost, is kept and the outer wrapper is dropped.
        if (object.has(serverType)) {
            object = object.getAsJsonObject(serverType);
        } else {
            object = object.getAsJsonObject(serverType);
        }
        // Gson maps the inner object's keys onto ConfigSetting's fields; a key with no matching
        // field is skipped.
        HttpConfig.ConfigSetting configSetting = new Gson().fromJson(object, HttpConfig.ConfigSetting.class);
        return configSetting;
    }

    @Override
    public int getGoogleAnalyticsTrackRes() {
        return R.xml.global_tracker;
    }

    @Override
    protected String getWeChatKey() {
        return BuildConfig.WE_CHAT_KEY;
    }

    @Override
    protected boolean isShowArrow() {
        return BuildConfig.IsShowArrow;
    }

}
