/*
 * Application base that, on process start, builds a GameHallLauncher from values supplied by
 * subclass overrides and runs its initial() setup. The web server comes from the subclass's config
 * setting. The error-reporting key, analytics resource and arrow flag go through the launcher's
 * chained setters, which all run before initial() reads them.
 */
package tw.com.obdalio;

import android.app.Application;

import com.pelviria.ghapimodel.HttpConfig;

public abstract class GameHallApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GameHallLauncher gameHallLauncher = new GameHallLauncher(
                getLanguageArray(),
                getAccountDomain(),
                getConfigSetting()
                        .webServer
        );
        gameHallLauncher.setBugSnagKey(getBugSnagNotifyKey())
                .setGoogleAnalyticsTrackRes(getGoogleAnalyticsTrackRes())
                .setIsShowArrow(isShowArrow()).initial(this);
    }

    protected abstract String[] getLanguageArray();

    protected abstract boolean isShowArrow();

    protected abstract String getAccountDomain();

    protected abstract String getBugSnagNotifyKey();

    public abstract int getGoogleAnalyticsTrackRes();

    public abstract HttpConfig.ConfigSetting getConfigSetting();

    @Deprecated
    protected abstract String getWeChatKey();
}
