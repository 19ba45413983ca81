/*
 * Robolectric tests of the setting menu that the score bar's setting button opens in
 * GameHallActivity. open logs in through HallHost, starts the keep-alive, and waits until the bar
 * shows the expected balance, a sign that the user info the options use has arrived. settings
 * clicks the button and returns the menu's view. menu finds the menu as a platform fragment tagged
 * "Setting", while the pages and dialogs it opens live in the support fragment manager. Each
 * option is a TextView tagged with its index as a string, "0" to "9".
 */
package tw.com.obdalio.showgirl.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.jdbgamehall.AppHost;
import com.pelviria.jdbgamehall.HallHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.manager.SettingManager;
import tw.com.obdalio.showgirl.R;
import tw.com.obdalio.showgirl.activity.ChangePasswordActivity;
import tw.com.obdalio.showgirl.activity.WebViewFragment;
import tw.com.obdalio.showgirl.controller.SelectLanguageDialog;
import tw.com.obdalio.showgirl.gamelist.GameHallActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SettingDialogFragmentTest {

    @Rule
    public final HallHost host = new HallHost();

    /**
     * The hall of an account with the web stand-in's setting options, after its first user info (which brings the
     * service phone).
     */
    private GameHallActivity open() throws Exception {
        return open("hp.player01", "abc12345", "10000.00");
    }

    private GameHallActivity open(String account, String password, String balance) throws Exception {
        GameHallActivity activity = host.open(account, password);
        host.keepAlive();
        // The wait gives up after 5000 ms if the bar never shows the expected balance.
        AppHost.waitFor(() -> balance.equals(((TextView) activity.findViewById(R.id.gamehallBoardStub_balanceTextView)).getText().toString()), 5000);
        return activity;
    }

    /**
     * Taps the score bar's setting button; the menu's view.
     */
    private static View settings(GameHallActivity activity) {
        // The click goes to the inner view_clickable_btn_pressed child of the setting view, not to
        // the setting view itself.
        activity.findViewById(R.id.view_scoreboard_setting).findViewById(R.id.view_clickable_btn_pressed).performClick();
        AppHost.idle();
        return menu(activity).getView();
    }

    private static SettingDialogFragment menu(GameHallActivity activity) {
        AppHost.idle();
        // The lookup uses getFragmentManager, not the support manager, and gives null once the
        // menu has closed.
        return (SettingDialogFragment) activity.getFragmentManager().findFragmentByTag("Setting");
    }

    private static TextView slot(View menu, int index) {
        // Gives null for an index that has no option.
        return menu.findViewWithTag(String.valueOf(index));
    }

    @Test
    public void transferReportAndProfileOpenTheirPagesInTheHall() throws Exception {
        GameHallActivity activity = open();
        // The transfer page comes from a fixed HttpConfig URL, and the other two from the server's
        // base URL with lang=EN.
        String[] urls = {HttpConfig.ApiUrl.game_hall_transfer_url, host.web.getBaseUrl() + "pl/mobile/mobileReport.jsp?lang=EN",
                host.web.getBaseUrl() + "pl/mobile/menuProfile.jsp?lang=EN"};
        for (int i = 0; i < urls.length; i++) {
            // settings runs on each round because opening a page closes the menu, as the next
            // assert shows.
            slot(settings(activity), i).performClick();
            assertNull(menu(activity));
            // All three pages share the tag "Report", so each round must remove its page before
            // the next one opens.
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag("Report");
            assertTrue(page instanceof WebViewFragment);
            WebView web = page.getView().findViewById(R.id.webView);
            assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
            // The page's first load carries the session cookie as a header.
            assertEquals(HttpConfig.SessionId, shadowOf(web).getLastAdditionalHttpHeaders().get("cookie"));
            assertEquals(View.GONE, activity.findViewById(R.id.gameHallMainActivity_announceTextView).getVisibility());
            // A link to another host loads without the page's bridge.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.invalid/");
            assertNull(shadowOf(web).getJavascriptInterface("app"));

            // Back leaves the page once it has loaded (until then its loading view blocks the hall's back).
            shadowOf(web).getWebViewClient().onPageFinished(web, urls[i]);
            activity.onBackPressed();
            AppHost.idle();
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("Report"));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.gameHallMainActivity_announceTextView).getVisibility());
        }
    }

    @Test
    public void otherOptionsActInTheMenu() throws Exception {
        GameHallActivity activity = open();
        View menu = settings(activity);
        List<String> titles = new ArrayList<>();
        // Reads the ten option slots, 0 to 9.
        for (int i = 0; i < 10; i++) {
            titles.add(slot(menu, i).getText().toString());
        }
        assertEquals(Arrays.asList("Transfer", "Report", "Profile", "Language", "Sound on", "QR code",
                "Customer service", "Version 2.10023.4", "Logout", "Back"), titles);

        // Each click flips both the label and SettingManager's mute flag; the second click puts
        // the shared flag back to where it started.
        slot(menu, 4).performClick();
        assertEquals("Sound off", slot(menu, 4).getText().toString());
        assertTrue(SettingManager.getInstance().isMute());
        slot(menu, 4).performClick();
        assertEquals("Sound on", slot(menu, 4).getText().toString());
        assertTrue(!SettingManager.getInstance().isMute());

        slot(menu, 5).performClick();
        Intent qrCode = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qrCode.getAction());
        assertEquals(host.web.getBaseUrl() + "pl/qrCode.html", qrCode.getDataString());
        slot(menu, 6).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dialled number is the service phone from the first user info.
        assertEquals("tel:0800000000", call.getDataString());

        // Language: the dialog lists the app's languages, and the one picked becomes the hall's.
        slot(menu, 3).performClick();
        AppHost.idle();
        DialogFragment languages = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        assertTrue(languages instanceof SelectLanguageDialog);
        // tv_language_1 is the row for Indonesian.
        TextView indonesian = languages.getView().findViewById(R.id.tv_language_1);
        assertEquals("Bahasa Indonesia", indonesian.getText().toString());
        indonesian.performClick();
        AppHost.idle();
        assertEquals(LanguageManager.SupportLanguage.INDONESIAN, LanguageManager.getInstance().getCurrentLanguage());
        // Resources now resolve in Indonesian, checked with the could-not-connect string.
        assertEquals("Tidak dapat terhubung ke server.", activity.getString(R.string.gh_could_not_connect_to_host));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Dialog"));

        // Slot 9, Back, closes the menu without opening anything.
        slot(menu, 9).performClick();
        assertNull(menu(activity));

        // Logout ends the session on the server and closes the hall.
        String session = HttpConfig.SessionId.split(";")[0].substring("JSESSIONID=".length());
        slot(settings(activity), 8).performClick();
        assertTrue(activity.isFinishing());
        assertNull(HttpConfig.SessionId);
        // The server ends the session asynchronously, so the check waits.
        AppHost.waitFor(() -> host.web.getAccounts().bySession(session) == null, 5000);
    }

    @Test
    public void aPlayersOwnOptionsShareToLineAndChangeThePassword() throws Exception {
        // hp.player02's login answer carries its own options, with Share to LINE (4) and Change password (5).
        GameHallActivity activity = open("hp.player02", "xyz98765", "500.00");
        View menu = settings(activity);
        assertEquals("Share to LINE", slot(menu, 4).getText().toString());
        assertEquals("Change password", slot(menu, 5).getText().toString());

        slot(menu, 4).performClick();
        AppHost.idle();
        // While the package is missing, a dialog asks for it and no activity starts.
        assertEquals("Please install LINE first.", AppHost.dialogText(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        line.applicationInfo = new ApplicationInfo();
        line.applicationInfo.packageName = line.packageName;
        // Installs the package in Robolectric's package manager so the next click finds it.
        shadowOf(activity.getPackageManager()).installPackage(line);
        slot(menu, 4).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share goes to that package, and its text joins the server's join page with the
        // service phone.
        assertEquals(line.packageName, share.getComponent().getPackageName());
        assertEquals("Join me: " + host.web.getBaseUrl() + "pl/dr/join.jsp (phone 0800000000)",
                share.getStringExtra(Intent.EXTRA_TEXT));

        slot(menu, 5).performClick();
        ShadowActivity.IntentForResult change = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChangePasswordActivity.class.getName(), change.intent.getComponent().getClassName());
        // 881 is the request code of the password screen.
        assertEquals(881, change.requestCode);
    }
}
