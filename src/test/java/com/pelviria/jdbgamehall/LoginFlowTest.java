/*
 * Runs the login screen's flows end to end against a local web server started before each test and
 * stopped after: account login, wrong password, no network, a required upgrade, demo login and a
 * token link. Each flow ends in a recorded activity start or in a dialog, and waitForStarted polls
 * for whichever comes first. A successful login must open WebViewActivity on the server's H5 hall
 * page and leave a JSESSIONID cookie in HttpConfig.SessionId, which the server maps back to the
 * account.
 */
package com.pelviria.jdbgamehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;

import com.pelviria.ghapimodel.HttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.web.WebServer;
import tw.com.obdalio.showgirl.activity.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * Started in startWebServer and stopped in stopWebServer around each test.
     */
    private WebServer web;

    @Before
    public void startWebServer() throws Exception {
        web = AppHost.startWebServer();
    }

    @After
    public void stopWebServer() {
        web.stop();
    }

    /**
     * Types the credentials, presses Login and returns the started intent, or null when a dialog
     * showed instead.
     */
    private static Intent login(Activity activity, String id, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.gamehall_login_id)).setText(id);
        ((EditText) activity.findViewById(R.id.gamehall_login_pwd)).setText(password);
        activity.findViewById(R.id.gamehall_login_confirm).performClick();
        return waitForStarted(activity);
    }

    static Intent waitForStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        // The condition both polls and captures: getNextStartedActivity takes the started intent
        // off the shadow, so it is kept in started[0]; if a dialog shows first, started[0] stays
        // null.
        AppHost.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                || AppHost.dialogText(activity) != null, 20000);
        return started[0];
    }

    private void assertOpensTheH5Hall(Intent hall) {
        assertNotNull("the H5 hall opens", hall);
        assertEquals(WebViewActivity.class.getName(), hall.getComponent().getClassName());
        Uri url = Uri.parse(hall.getStringExtra(WebViewActivity.INTENT_URL));
        // doky.do's line map moved the app to the host it names: this same server.
        assertEquals(web.getBaseUrl() + "pl/gameOneSingle.html", url.buildUpon().clearQuery().build().toString());
        assertEquals("EN", url.getQueryParameter("lang"));
        // The session is stored with its cookie name, not as the bare id.
        assertTrue(HttpConfig.SessionId.startsWith("JSESSIONID="));
    }

    @Test
    public void accountLoginRunsTheLineFlowAndOpensTheH5HallWithTheSessionCookie() throws Exception {
        Activity activity = AppHost.launch(null).get();
        Intent hall = login(activity, "hp.player01", "abc12345");

        assertOpensTheH5Hall(hall);
        // Cuts the bare id out of the cookie: for JSESSIONID=abc;Path=/ the substring is
        // abc;Path=/ and the split leaves abc.
        String session = HttpConfig.SessionId.substring("JSESSIONID=".length()).split(";")[0];
        assertEquals("hp.player01", web.getAccounts().bySession(session).getAccount());

        // Building the H5 activity must copy the session into the WebView cookie store for the API
        // host and load the URL the intent carried.
        WebViewActivity h5 = org.robolectric.Robolectric.buildActivity(WebViewActivity.class, hall).setup().get();
        assertTrue(android.webkit.CookieManager.getInstance().getCookie(HttpConfig.ApiHost).contains("JSESSIONID=" + session));
        assertEquals(hall.getStringExtra(WebViewActivity.INTENT_URL), shadowOf((android.webkit.WebView) h5.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Activity activity = AppHost.launch(null).get();
        Intent hall = login(activity, "hp.player01", "wrong999");

        // A rejected login starts nothing; the message is the server's own, so only the word
        // password is looked for, in any case.
        assertEquals(null, hall);
        String message = AppHost.dialogText(activity);
        assertNotNull(message);
        assertTrue(message, message.toLowerCase().contains("password"));
    }

    @Test
    public void withoutNetworkTheCouldNotConnectMessageShows() throws Exception {
        Activity activity = AppHost.launch(null).get();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Activity.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);

        Intent hall = login(activity, "hp.player01", "abc12345");

        assertEquals(null, hall);
        assertEquals(activity.getString(R.string.gh_could_not_connect_to_host), AppHost.dialogText(activity));
    }

    @Test
    public void upgradeAnswerOpensTheUpdateDialogWhoseDownloadEndsInTheInstallIntent() throws Exception {
        // A required version above the app's 2.10023.4 makes the login answer ask for an upgrade.
        web.setRequiredAppVersion("2.10024.0");
        Activity activity = AppHost.launch(null).get();
        login(activity, "hp.player01", "abc12345");
        AppHost.idle();

        android.support.v4.app.DialogFragment update = (android.support.v4.app.DialogFragment)
                ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("Dialog");
        assertTrue(update instanceof tw.com.obdalio.showgirl.dialog.UpdateDialog);
        final android.widget.TextView action = update.getView().findViewById(R.id.gh_downloadActionButton);
        final android.widget.TextView progress = update.getView().findViewById(R.id.gh_downloadProgress);
        // The first click starts the download; the label turns to gh_startUpdate with progress at
        // 100/100 when it ends, and the second click starts the install.
        action.performClick();

        AppHost.waitFor(() -> activity.getString(R.string.gh_startUpdate).equals(action.getText().toString()), 20000);
        assertEquals("100/100", progress.getText().toString());
        action.performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Android lets a file URI leave the app only while the app targets an SDK below N.
        assertEquals("file", install.getData().getScheme());
        assertTrue(activity.getApplicationInfo().targetSdkVersion < android.os.Build.VERSION_CODES.N);
        java.io.File apk = new java.io.File(install.getData().getPath());
        assertEquals("gamehall.apk", apk.getName());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void demoLoginOpensTheH5Hall() throws Exception {
        Activity activity = AppHost.launch(null).get();
        // Demo needs no credentials; the session it gets belongs to an account whose name starts
        // with hp.demo.
        activity.findViewById(R.id.gamehall_demo_confirm).performClick();

        assertOpensTheH5Hall(waitForStarted(activity));
        String session = HttpConfig.SessionId.substring("JSESSIONID=".length()).split(";")[0];
        assertTrue(web.getAccounts().bySession(session).getAccount().startsWith("hp.demo"));
    }

    @Test
    public void tokenLinkLogsInThroughTheToken() throws Exception {
        // The server issues a token for hp.player02, and the app gets it only through the deep
        // link in the launch intent, with nothing typed.
        String token = web.issueToken(web.getAccounts().byName("hp.player02"));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jdbgamehall://login?token=" + token));

        Activity activity = AppHost.launch(link).get();

        assertOpensTheH5Hall(waitForStarted(activity));
        String session = HttpConfig.SessionId.substring("JSESSIONID=".length()).split(";")[0];
        assertEquals("hp.player02", web.getAccounts().bySession(session).getAccount());
    }
}
