package tw.com.obdalio.baccarat.streaming.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.jdbgamehall.AppHost;
import com.pelviria.jdbgamehall.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import standin.Account;
import standin.Accounts;
import standin.game.GameServer;
import standin.game.GameSettings;
import standin.web.WebServer;
import tw.com.obdalio.baccarat.streaming.service.BAService;
import tw.com.obdalio.showgirl.activity.WebViewActivity;

/**
 * Live baccarat as the program reaches it: the web and game stand-ins, a login to the H5 hall, the ticket the hall's
 * page fetches, openMpsGame, and the host's binding of BAService.
 */
public final class BaccaratHost {

    public final Accounts accounts;
    public final WebServer web;
    public final GameServer game;
    public final Account account;
    public ActivityController<WebViewActivity> hall;
    private static ActivityController<BaccaratActivity> gameScreen;

    private BaccaratHost(Accounts accounts, WebServer web, GameServer game, Account account) {
        this.accounts = accounts;
        this.web = web;
        this.game = game;
        this.account = account;
    }

    /**
     * Starts both stand-ins and logs the account in to the H5 hall.
     */
    public static BaccaratHost start(GameSettings settings, String account, String password) throws Exception {
        Accounts accounts = Accounts.load(Paths.get("stubs/accounts.json"));
        GameServer game = GameServer.start(0, accounts, settings);
        WebServer web = WebServer.start(0, accounts);
        web.setGameServer("localhost", game.getPort());
        BaccaratHost host = new BaccaratHost(accounts, web, game, accounts.byName(account));
        AppHost.useApiHost(web.getBaseUrl());
        host.logIn(account, password);
        return host;
    }

    private void logIn(String id, String password) throws Exception {
        final android.app.Activity login = AppHost.launch(null).get();
        ((EditText) login.findViewById(R.id.gamehall_login_id)).setText(id);
        ((EditText) login.findViewById(R.id.gamehall_login_pwd)).setText(password);
        login.findViewById(R.id.gamehall_login_confirm).performClick();
        final Intent[] started = new Intent[1];
        AppHost.waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null, 20000);
        hall = Robolectric.buildActivity(WebViewActivity.class, started[0]).setup();
    }

    /**
     * Ends the game screen as Android would (the game keeps process-wide singletons until then) and both stand-ins.
     */
    public void stop() {
        if (gameScreen != null) {
            gameScreen.pause().stop().destroy();
            gameScreen = null;
        }
        web.stop();
        game.stop();
    }

    /**
     * The ticket the hall's page asks MobileGeneralServlet for (action 7), with the session cookie.
     */
    public String ticketJson(int machineType, int gameType) throws Exception {
        URL url = new URL(HttpConfig.ApiUrl.mobile_general_servlet + "?action=7&machineType=" + machineType
                + "&gameType=" + gameType);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("cookie", HttpConfig.SessionId);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The hall page's openMpsGame(38, ticket, lang, uid); returns the intent it starts.
     */
    public Intent openMpsGame(String ticketJson) {
        Object bridge = shadowOf((android.webkit.WebView) hall.get().findViewById(R.id.webView)).getJavascriptInterface("Android");
        ((tw.com.obdalio.showgirl.activity.Html5GameInterface) bridge).openMpsGame(38, ticketJson, "EN", account.getUid());
        return shadowOf(hall.get()).getNextStartedActivity();
    }

    /**
     * Starts BaccaratActivity with the intent, the host binding BAService for it.
     */
    public static ActivityController<BaccaratActivity> startGame(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        BAService service = Robolectric.buildService(BAService.class).create().get();
        Intent bind = new Intent(app, BAService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, BAService.class),
                service.onBind(bind));
        gameScreen = Robolectric.buildActivity(BaccaratActivity.class, intent).setup();
        return gameScreen;
    }

    /**
     * Logs in, opens the game from the hall and waits for the table screen.
     */
    public ActivityController<BaccaratActivity> enterTable() throws Exception {
        final ActivityController<BaccaratActivity> started = startGame(openMpsGame(ticketJson(38, 3)));
        AppHost.waitFor(() -> started.get().getFragmentManager().findFragmentById(R.id.baccarat_main_frame)
                instanceof tw.com.obdalio.baccarat.streaming.view.TableViewController, 30000);
        return started;
    }
}
