/*
 * Collects app-wide settings and, in initial(), wires up networking, logging, crash reporting,
 * analytics, manager singletons and language in a fixed sequence. The constructor takes the
 * required language list, account domain and server address. The Bugsnag key, analytics resource
 * and arrow flag are set through setters that return this for chaining; they must be called before
 * initial(), because the fields are read only then. LoginManager is initialised in initAppManager
 * before initAppLanguage sets its language.
 */
package tw.com.obdalio;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.annotation.StringRes;
import android.webkit.WebView;

import com.bugsnag.android.Bugsnag;
import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.loginmanager.LoginManager;
import com.pelviria.networklibs.LoggerListener;
import com.pelviria.networklibs.WebEngine;
import com.pelviria.utillibs.logger.AndroidLogAdapter;
import com.pelviria.utillibs.logger.Logger;

import tw.com.obdalio.manager.AppManagerCenter;
import tw.com.obdalio.manager.GoogleAnalyticsManager;
import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.manager.SettingManager;
import tw.com.obdalio.showgirl.gamelist.GameVersionHelper;

public class GameHallLauncher {
    public static boolean isDisconnectRetry = false;
    private String jdbServer;
    private int trackRes;
    private String[] languageArray;
    private String domain;
    private boolean showArrow;
    private String bugSnagKey = "";

    public GameHallLauncher(String[] languageArray, String domain, String server) {
        // Only the language list is checked for emptiness; the domain and server are rejected only
        // when null.
        if (languageArray == null || languageArray.length == 0) {
            throw new IllegalArgumentException("至少提供一種語系，如" + " SIMPLIFIED_CHINESE " + "、" + " ENGLISH");
        }

        if (domain == null) {
            throw new IllegalArgumentException("必須設定dc");
        }

        if (server == null) {
            throw new IllegalArgumentException("必須提供domain");
        }
        this.languageArray = languageArray;
        this.domain = domain;
        this.jdbServer = server;
    }

    public void initial(Context context) {
        // Installs the HTTP config built from the server address before WebEngine and the managers
        // are set up.
        initServer();
        WebEngine.getInstance().init(context);
        // Routes WebEngine's info and error messages to AndroidLogAdapter, with hasLogServer
        // reporting false.
        WebEngine.getInstance().setLoggerListener(new LoggerListener() {
            @Override
            public boolean hasLogServer() {
                return false;
            }

            @Override
            public void i(String message) {
                AndroidLogAdapter.getInstance().onInfo(message);
            }

            @Override
            public void e(String message) {
                AndroidLogAdapter.getInstance().onError(message);
            }
        });
        Bugsnag.init(context, getBugSnagNotifyKey());
        initGoogleAnalytics(context);
        initAppManager(context);
        initLog(context);
        initAppLanguage(context);

        GameVersionHelper.getInstance().init(context);

        // Remote WebView debugging is switched on only on KitKat or later, and only when the app
        // is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private String[] getLanguageArray() {
        return languageArray;
    }

    private String getAccountDomain() {
        return domain;
    }

    private String getBugSnagNotifyKey() {
        return bugSnagKey;
    }

    public GameHallLauncher setBugSnagKey(String key) {
        bugSnagKey = key;

        return this;
    }

    private HttpConfig.ConfigSetting getConfigSetting() {
        // A new ConfigSetting is built on each call; it holds the server address, and its other
        // two arguments are null.
        return new HttpConfig.ConfigSetting(jdbServer, null, null);
    }

    private void initServer() {
        HttpConfig.initHttpConfig(getConfigSetting());
    }

    private void initGoogleAnalytics(Context context) {
        GoogleAnalyticsManager.getInstance().init(context, getGoogleAnalyticsTrackRes());
    }

    private int getGoogleAnalyticsTrackRes() {
        return trackRes;
    }

    public GameHallLauncher setGoogleAnalyticsTrackRes(@StringRes int trackRes) {
        this.trackRes = trackRes;

        return this;
    }

    private void initLog(Context context) {
        // Uses the package name as the Logger tag, then forwards LoginManager's log messages to
        // Logger.
        Logger.LOGGER_TAG = context.getPackageName();
        LoginManager.getInstance().setLoggerListener(new LoggerListener() {
            @Override
            public boolean hasLogServer() {
                return false;
            }

            @Override
            public void i(String message) {
                Logger.i(message);
            }

            @Override
            public void e(String message) {
                Logger.e(message);
            }
        });
    }

    /**
     * Re-applies the stored current language to the context and passes that language's API name to
     * LoginManager, so both start in the same language.
     */
    private void initAppLanguage(Context context) {
        LanguageManager.SupportLanguage language = LanguageManager.getInstance().getCurrentLanguage();
        LanguageManager.getInstance().changeLanguage(language, context);
        LoginManager.getInstance().setLanguage(LanguageManager.getInstance().getCurrentLanguageApiName());
    }

    /**
     * Registers the ticket, setting and language managers as observers under their matching types.
     * It then copies the launcher's domain, arrow flag and language list into SettingManager
     * before LoginManager.initial runs.
     */
    private void initAppManager(Context context) {
        AppManagerCenter managerCenter = AppManagerCenter.getInstance();
        managerCenter.init(context);
        managerCenter.registerObserver(AppManagerCenter.ManagerType.GameTicket, managerCenter.getGameTickeyManager());
        managerCenter.registerObserver(AppManagerCenter.ManagerType.GeneralSetting, managerCenter.getSettingManager());
        managerCenter.registerObserver(AppManagerCenter.ManagerType.Language, managerCenter.getLanguageManager());

        managerCenter.getLoginManager();

        SettingManager.getInstance().setDefaultDomain(getAccountDomain());
        SettingManager.getInstance().setIsShowArrow(isShowArrow());
        SettingManager.getInstance().setLanguageArray(getLanguageArray());
        LoginManager.getInstance().initial(context);

    }

    public GameHallLauncher setIsShowArrow(boolean showArrow) {
        this.showArrow = showArrow;

        return this;
    }

    private boolean isShowArrow() {
        return showArrow;
    }
}
