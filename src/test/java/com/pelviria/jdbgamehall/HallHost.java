package com.pelviria.jdbgamehall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pelviria.ghapimodel.GameListEntity;
import com.pelviria.ghapimodel.GameListWebService;
import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.ghapimodel.LoginResponseEntity;
import com.pelviria.networklibs.WebEngine;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebServiceListener;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;

import standin.web.WebServer;
import tw.com.obdalio.GameHallLauncher;
import tw.com.obdalio.showgirl.KeepAliveService;
import tw.com.obdalio.showgirl.gamelist.GameHallActivity;

/**
 * The native hall against the web stand-in, as a rule: the server runs for each test, open() logs in and starts
 * GameHallActivity with the intent LoginHelper.startGameHallActivity builds, and plays the host's part for
 * KeepAliveService (Robolectric creates no service on bindService or startService).
 */
public class HallHost extends ExternalResource {

    public WebServer web;
    public ServiceController<KeepAliveService> service;
    public ActivityController<GameHallActivity> hall;

    @Override
    protected void before() throws IOException {
        web = AppHost.startWebServer();
    }

    @Override
    protected void after() {
        close();
        web.stop();
        // The process-wide state the hall leaves, for the tests that run next in this JVM.
        HttpConfig.SessionId = null;
        HttpConfig.uid = "";
        GameHallLauncher.isDisconnectRetry = false;
    }

    /**
     * Destroys the hall and the service, if open.
     */
    public void close() {
        if (hall != null) {
            hall.pause().stop().destroy();
            hall = null;
        }
        if (service != null) {
            service.destroy();
            service = null;
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
    }

    /**
     * Logs in and opens the hall.
     */
    public GameHallActivity open(String account, String password) throws Exception {
        return open(hallIntent(AppHost.login(account, password)));
    }

    /**
     * Opens the hall on the intent, with a KeepAliveService whose binder the hall's binds get.
     */
    public GameHallActivity open(Intent intent) {
        close();
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(KeepAliveService.class).create();
        Intent bind = new Intent(app, KeepAliveService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.get().onBind(bind));
        hall = Robolectric.buildActivity(GameHallActivity.class, intent).setup();
        AppHost.idle();
        return hall.get();
    }

    /**
     * Passes the intents started for KeepAliveService so far to it, as Android would: the hall's start intent
     * begins the polling, whose first request goes out at once.
     */
    public void keepAlive() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.get().onStartCommand(intent, 0, 1);
        }
    }

    /**
     * GameHallActivity's intent as LoginHelper.startGameHallActivity builds it: the game list of GameListWebService
     * (MobileGeneralServlet action 5) and the other extras from the login answer.
     */
    public static Intent hallIntent(LoginResponseEntity login) throws Exception {
        final GameListEntity[] list = new GameListEntity[1];
        WebEngine.getInstance().request(new GameListWebService(new WebServiceListener<GameListEntity>() {
            @Override
            public void onRequestSuccess(GameListEntity response) {
                list[0] = response;
            }

            @Override
            public void onRequestFailed(WebError error) {
                throw new AssertionError("game list: " + error.getMessage());
            }
        }));
        AppHost.waitFor(() -> list[0] != null, 10000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameHallActivity.class);
        intent.putExtra("INTENT_GAME_LIST", list[0]);
        intent.putExtra("INTENT_NEED_CHANGE_PASSWORD", login.isNeedChangePassword());
        intent.putExtra("INTENT_PHONEBETUSER", login.isPhoneBetUser());
        intent.putExtra("INTENT_SETTING_OPTIONS", login.getSettingViewOptions());
        intent.putExtra("INTENT_KEEPALIVEREQUESTINTERVAL", login.getKeepAliveTimeFrame());
        return intent;
    }
}
