/*
 * Tests Html5GameInterface, the object the hall's WebView exposes to page JavaScript as "Android".
 * Before each test a web server starts, a login is made on the login screen, the WebViewActivity
 * that the login starts is built from that same intent, and the bridge is taken from the WebView's
 * shadow; after each test the server stops. Tests call the bridge directly and check its effects:
 * the activity finishing and its result code, the last javascript: string sent to the page,
 * dialogs, preferences, language, started intents and files on disk.
 */
package tw.com.obdalio.showgirl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.EditText;

import com.pelviria.jdbgamehall.AppHost;
import com.pelviria.jdbgamehall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import standin.web.WebServer;
import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.showgirl.gamelist.GameDownloadHelper;

/**
 * The H5 hall's bridge, called as the page's JavaScript calls it, after a login against the web stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Html5GameInterfaceTest {

    private WebServer web;
    private Activity login;
    private Intent hallIntent;
    private ActivityController<WebViewActivity> hall;
    private Html5GameInterface bridge;

    @Before
    public void logInToTheH5Hall() throws Exception {
        web = AppHost.startWebServer();
        login = AppHost.launch(null).get();
        ((EditText) login.findViewById(R.id.gamehall_login_id)).setText("hp.player01");
        ((EditText) login.findViewById(R.id.gamehall_login_pwd)).setText("abc12345");
        login.findViewById(R.id.gamehall_login_confirm).performClick();
        // A one-slot array, because the lambda can only capture effectively final variables; the
        // intent is stored inside the polling condition itself.
        final Intent[] started = new Intent[1];
        // The login request is answered asynchronously, so the test polls for up to 20 seconds
        // until the next activity is started.
        AppHost.waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null, 20000);
        hallIntent = started[0];
        hall = Robolectric.buildActivity(WebViewActivity.class, hallIntent).setup();
        // Looked up by the name the page uses; the third test shows this is null whenever the
        // bridge is removed.
        bridge = (Html5GameInterface) shadowOf(webView()).getJavascriptInterface("Android");
    }

    @After
    public void stopWebServer() {
        web.stop();
    }

    private WebView webView() {
        return hall.get().findViewById(R.id.webView);
    }

    private String lastJavascript() {
        // Calls into the page are recorded here as javascript: URLs, so this returns the last
        // thing the bridge or the activity sent to the page.
        return shadowOf(webView()).getLastLoadedUrl();
    }

    @Test
    public void logoutEndsTheHallWithResultNineAndTheLoginScreenIsBack() throws Exception {
        // Called directly, as the page's script would call it.
        bridge.logout();

        assertTrue(hall.get().isFinishing());
        assertEquals(WebViewActivity.RESULT_CODE_NORMAL_LOGOUT, shadowOf(hall.get()).getResultCode());
        hall.pause().stop().destroy();
        // Delivers the hall's result to the login screen, as Android does once the hall has
        // finished.
        shadowOf(login).receiveResult(hallIntent, WebViewActivity.RESULT_CODE_NORMAL_LOGOUT, null);
        AppHost.idle();
        // Back on the login screen, its confirm button is shown and can be tapped again.
        assertTrue(login.findViewById(R.id.gamehall_login_confirm).isEnabled());
        assertTrue(login.findViewById(R.id.gamehall_login_confirm).isShown());
    }

    @Test
    public void keepAliveInAppPostsTheTokenUntilTheHomePageReloads() throws Exception {
        String keepAliveUrl = web.getBaseUrl() + "keepAlive.do";
        String homeUrl = web.getBaseUrl() + "logout.jsp";
        bridge.startKeepAliveInApp("token-1", keepAliveUrl, homeUrl);

        // The server counts the keep-alive posts per token; the test waits for the first.
        AppHost.waitFor(() -> web.keepAliveCount("token-1") == 1, 10000);
        // The hall page calls it again when it reloads; the heartbeat that runs goes on.
        bridge.startKeepAliveInApp("token-1", keepAliveUrl, homeUrl);

        // Going back to the reload page stops the heartbeat and tells the page.
        hall.get().onWebUrlChange(homeUrl);
        // Reaching the home URL makes the activity call OnClose on the page.
        assertEquals("javascript:OnClose()", lastJavascript());
    }

    @Test
    public void aPageOnAnotherHostLoadsWithoutTheBridgeAndTheHallsOwnPagesGetItBack() throws Exception {
        WebView web = webView();
        // A URL on a foreign host still loads, but without the bridge.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.invalid/game");
        assertEquals("http://example.invalid/game", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getJavascriptInterface("Android"));

        String home = this.web.getBaseUrl() + "logout.jsp";
        // The server's own page loads and gets the bridge back.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, home);
        assertEquals(home, shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("Android"));
    }

    @Test
    public void startDownloadUnityDownloadsAndUnzipsTheGameAndReportsProgressToThePage() throws Exception {
        // -1 is the only machine type SlotGames knows.
        bridge.startDownloadUnity("slot101", -1, web.getBaseUrl() + "slot/101/1.0.0/a/101.zip");

        // A progress of 1.000000 for machine type -1 and game slot101 means the download has
        // finished.
        AppHost.waitFor(() -> lastJavascript().startsWith("javascript:appBridge.goDownloadProgress(-1,1.000000,'slot101')"), 20000);
        // The unpacked game is expected at the helper's local path for machine type -1.
        File ans = GameDownloadHelper.getUniteGameDownloadLocalFile(hall.get(), -1);
        assertTrue(ans.exists());
        // The stored version is the 1.0.0 that appears in the download URL's path.
        assertEquals("1.0.0", tw.com.obdalio.showgirl.gamelist.GameVersionHelper.getInstance().getSlotVersion(-1));
    }

    @Test
    public void checkUntiyNeedDownloadAnswersWhichGamesNeedADownload() throws Exception {
        // Two games, both with amd5 "0"; the answer must mark -1 as needing a download and 8001 as
        // not.
        bridge.checkUntiyNeedDownload("[{\"machineType\":-1,\"amd5\":\"0\"},{\"machineType\":8001,\"amd5\":\"0\"}]");

        AppHost.waitFor(() -> lastJavascript().startsWith("javascript:appBridge.goReceiverUnityStatus("), 10000);
        String answer = lastJavascript();
        assertTrue(answer, answer.contains("\"mType\":-1,\"needDownload\":true"));
        assertTrue(answer, answer.contains("\"mType\":8001,\"needDownload\":false"));
    }

    @Test
    public void errorAlertAndRetryCallsShowTheirDialogs() throws Exception {
        bridge.showErrorMsg("YourBalanceIsInsufficient");
        assertEquals(hall.get().getString(R.string.gh_balance_insufficient), AppHost.dialogText(hall.get()));
        ((DialogFragment) hall.get().getSupportFragmentManager().findFragmentByTag("Dialog")).dismiss();
        AppHost.idle();

        bridge.showErrorMsg("CouldntConnectToHost");
        assertEquals(hall.get().getString(R.string.gh_could_not_connect_to_host), AppHost.dialogText(hall.get()));
        DialogFragment retry = (DialogFragment) hall.get().getSupportFragmentManager().findFragmentByTag("Dialog");
        // The retry dialog's positive button reloads the page, as the following assertion shows.
        retry.getView().findViewById(R.id.commonDialog_positiveButton).performClick();
        assertEquals("javascript:reloadPage()", lastJavascript());

        bridge.showAlert("Table closed", "exit");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Table closed", shadowOf(alert).getMessage().toString());
        // The positive button of an alert given "exit" finishes the hall.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(hall.get().isFinishing());
    }

    @Test
    public void settingsLanguageUpgradeBrowserAndCloseCalls() throws Exception {
        bridge.saveSoundMemo(false);
        // The default passed here is true, so reading false proves the bridge wrote the value.
        assertFalse(hall.get().getSharedPreferences("NativeSetting", 0).getBoolean("isSoundOn", true));

        // The code "IN" selects Indonesian.
        bridge.updateLang("IN");
        assertEquals(LanguageManager.SupportLanguage.INDONESIAN, LanguageManager.getInstance().getCurrentLanguage());

        bridge.UpdateAppVersion("new version", web.getBaseUrl() + "app/gamehall.apk");
        AppHost.idle();
        // The upgrade call shows a fragment tagged "update" once the looper has run.
        assertNotNull(hall.get().getSupportFragmentManager().findFragmentByTag("update"));

        bridge.popUpBrowser("http://example.invalid/promo");
        // The link opens as an ACTION_VIEW intent carrying the URL, outside the WebView.
        Intent browser = shadowOf(hall.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.invalid/promo", browser.getDataString());

        bridge.closeFullView();
        // closeFullView ends the hall activity.
        assertTrue(hall.get().isFinishing());
    }
}
