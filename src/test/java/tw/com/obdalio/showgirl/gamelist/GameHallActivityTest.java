/*
 * Robolectric tests that open GameHallActivity through the HallHost rule, change accounts on the
 * server behind host.web, and check what the hall shows or starts. The helpers find a list page
 * fragment by its tag, read the logo ids in its pager's adapter, and tap an entrance of the topic
 * pager. Each helper calls AppHost.idle after a step, so work queued by a click has run before the
 * next lookup. Server replies arrive asynchronously, so checks on text, finishing or dialogs go
 * through AppHost.waitFor with a limit in milliseconds.
 */
package tw.com.obdalio.showgirl.gamelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.jdbgamehall.AppHost;
import com.pelviria.jdbgamehall.HallHost;
import com.pelviria.jdbgamehall.JumboGameHallActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Account;
import tw.com.obdalio.external.Html5GameApp;
import tw.com.obdalio.showgirl.R;
import tw.com.obdalio.showgirl.activity.WebViewActivity;
import tw.com.obdalio.sports.SportFragment;

/**
 * The qualifiers make each run resolve layouts and resources for the same 640x360dp landscape
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class GameHallActivityTest {

    @Rule
    public final HallHost host = new HallHost();

    /**
     * Idles before the lookup so a page added by the preceding click is found; gives null when no
     * fragment has the tag.
     */
    private static GameListPageFragment page(GameHallActivity activity, String type) {
        AppHost.idle();
        return (GameListPageFragment) activity.getSupportFragmentManager().findFragmentByTag(type);
    }

    private static ViewPager pager(GameListPageFragment page) {
        return page.getView().findViewById(R.id.gameHallMainActivity_gameViewpager);
    }

    private static List<Integer> logos(GameListPageFragment page) {
        List<Integer> logos = new ArrayList<>();
        for (GameEntrance entrance : ((EntranceAdapter) pager(page).getAdapter()).entranceList) {
            logos.add(entrance.getLogoResId());
        }
        return logos;
    }

    /**
     * Taps the entrance (game1, game2, ...) of a topic pager page, shown first.
     */
    private static void tap(GameHallActivity activity, int position, int entranceId) {
        // Tiles sit two to a page, so the entrance index is 2 × position plus 0 for game1 or 1 for
        // game2: position 1 with game1 is index 2, the MPS casino tile.
        ViewPager pager = pager(page(activity, "Topic"));
        // Passing false skips the smooth scroll, so the page is current at once and the idle that
        // follows can build its fragment.
        pager.setCurrentItem(position, false);
        AppHost.idle();
        // Asks the adapter for the item at that position, a fragment whose view holds the entrance
        // buttons.
        Fragment entrances = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        entrances.getView().findViewById(entranceId).performClick();
        AppHost.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String balance(Activity activity) {
        // The label shows "---" until a balance arrives, as the sport test checks.
        return text(activity, R.id.gamehallBoardStub_balanceTextView);
    }

    @Test
    public void hallShowsTheListPagesAnnouncementAndAccount() throws Exception {
        GameHallActivity activity = host.open("hp.player01", "abc12345");
        host.keepAlive();
        host.hall.windowFocusChanged(true);

        // Topic page: slot, live baccarat, casino (MPS list), sport, AG and (empty list) fish tiles, two to a page.
        GameListPageFragment topic = page(activity, "Topic");
        // The casino drawable serves both live baccarat and the MPS casino, and the baccarat
        // drawable serves the AG tile.
        assertEquals(Arrays.asList(R.drawable.btn_gamehall_slot, R.drawable.btn_gamehall_casino,
                R.drawable.btn_gamehall_casino, R.drawable.hall_button_sport, R.drawable.hall_button_baccarat,
                R.drawable.btn_gamehall_all_fishing), logos(topic));
        RadioGroup indicator = topic.getView().findViewById(R.id.gameHallMainActivity_pagerIndicatorRadioGroup);
        // Six tiles at two per page make 3 indicator buttons, and the first is checked before any
        // swipe.
        assertEquals(3, indicator.getChildCount());
        assertTrue(((RadioButton) indicator.getChildAt(0)).isChecked());

        // The announcement and the first balance come from server replies, so they are awaited
        // rather than asserted at once.
        AppHost.waitFor(() -> text(activity, R.id.gameHallMainActivity_announceTextView).contains("Welcome to the game hall."), 5000);
        AppHost.waitFor(() -> balance(activity).equals("10000.00"), 5000);
        assertEquals("hp.player01", text(activity, R.id.gamehallBoardStub_userIdTextView));

        // The casino tile on the second page opens the MPS page: 38, 48 and 49 by their visible order.
        tap(activity, 1, R.id.gamehallEntrance_game1);
        assertTrue(((RadioButton) indicator.getChildAt(1)).isChecked());
        GameListPageFragment mps = page(activity, "MpsGames");
        assertEquals(Arrays.asList(R.drawable.hall_button_baccarat, R.drawable.hall_button_baccarat,
                R.drawable.hall_button_dragontiger), logos(mps));
        // Three MPS entrances at two per page give 2 pager pages.
        assertEquals(2, pager(mps).getAdapter().getCount());

        // Back to the topic page; its slot tile opens a page without entrances (SlotGames knows no machine type).
        activity.onBackPressed();
        tap(activity, 0, R.id.gamehallEntrance_game1);
        // A page with no entrances still has an adapter, which reports 0 pages.
        assertEquals(0, pager(page(activity, "SlotGames")).getAdapter().getCount());
    }

    @Test
    public void keepAlivePollsTheAccountAndTheBarFollowsTheServer() throws Exception {
        GameHallActivity activity = host.open("hp.player02", "xyz98765");
        host.keepAlive();
        AppHost.waitFor(() -> balance(activity).equals("500.00"), 5000);

        Account account = host.web.getAccounts().byName("hp.player02");
        // Between polls, 500 + 250 − 100 gives the 650.00 awaited below, and the 8000 ms limit
        // leaves room for a later poll.
        account.deposit(250);
        account.withdraw(100);
        AppHost.waitFor(() -> balance(activity).equals("650.00"), 8000);

        List<String> messages = new ArrayList<>();
        for (Toast toast : shadowOf(activity.getApplication()).getShownToasts()) {
            // Only toasts whose view was built from this activity count, and their text comes from
            // the custom toast layout.
            if (toast.getView().getContext() == activity) {
                messages.add(((TextView) toast.getView().findViewById(R.id.customToast_msgTextView)).getText().toString());
            }
        }
        // One toast per movement, in the order made, with each amount to two decimals.
        assertEquals(Arrays.asList("Deposit: 250.00", "Withdrawal: 100.00"), messages);
    }

    @Test
    public void serverEndingTheSessionEndsTheHall() throws Exception {
        // Logged in again from the web: the hall finishes with RESULT_OK and the message for the caller.
        Intent intent = HallHost.hallIntent(AppHost.login("hp.player01", "abc12345"));
        host.web.getAccounts().byName("hp.player01").multiLogin("FROM_WEB");
        GameHallActivity activity = host.open(intent);
        host.keepAlive();
        AppHost.waitFor(activity::isFinishing, 5000);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Your account has logged in from the web. You have been logged out.",
                shadow.getResultIntent().getStringExtra("BUNDLE_INTENT_LOGOUT_MESSAGE"));

        // Locked: the hall finishes with the locked message for the caller.
        intent = HallHost.hallIntent(AppHost.login("hp.player01", "abc12345"));
        host.web.getAccounts().byName("hp.player01").lock();
        activity = host.open(intent);
        host.keepAlive();
        AppHost.waitFor(activity::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.dialog_message_locked),
                shadowOf(activity).getResultIntent().getStringExtra("BUNDLE_INTENT_LOGOUT_MESSAGE"));
        // The login screen that started the hall (request 123) shows it.
        ActivityController<? extends Activity> login = AppHost.launch(null);
        // Pausing, delivering the result and then resuming follows the platform's order, in which
        // onActivityResult arrives before onResume.
        login.pause();
        ((JumboGameHallActivity) login.get()).onActivityResult(123, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        login.resume();
        // Advances the main looper clock by 500 ms so work posted on resume, such as showing the
        // dialog, can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(activity.getString(R.string.dialog_message_locked), AppHost.dialogText(login.get()));
        // Restoring the account lets the next sections log in with it again.
        host.web.getAccounts().byName("hp.player01").restore();

        // Session ended: the could-not-connect dialog, whose button finishes the hall.
        intent = HallHost.hallIntent(AppHost.login("hp.player01", "abc12345"));
        // The session id is the value of the first cookie in HttpConfig.SessionId: for
        // "JSESSIONID=X;Path=/", the split gives "JSESSIONID=X" and the substring gives "X".
        host.web.getAccounts().closeSession(HttpConfig.SessionId.split(";")[0].substring("JSESSIONID=".length()));
        GameHallActivity ended = host.open(intent);
        host.keepAlive();
        AppHost.waitFor(() -> AppHost.dialogText(ended) != null, 5000);
        assertEquals(ended.getString(R.string.gh_could_not_connect_to_host), AppHost.dialogText(ended));
        // The dialog alone does not finish the hall; the positive button does, which is checked
        // right after the click.
        assertFalse(ended.isFinishing());
        DialogFragment dialog = (DialogFragment) ended.getSupportFragmentManager().findFragmentByTag("Dialog");
        dialog.getView().findViewById(R.id.commonDialog_positiveButton).performClick();
        assertTrue(ended.isFinishing());

        // Suspended: the hall stays, and a game tapped shows the suspended message instead of starting.
        intent = HallHost.hallIntent(AppHost.login("hp.player01", "abc12345"));
        host.web.getAccounts().byName("hp.player01").suspend();
        GameHallActivity suspended = host.open(intent);
        host.keepAlive();
        AppHost.waitFor(() -> balance(suspended).equals("10000.00"), 5000);
        // Position 1 with game2 is index 3, the sport tile.
        tap(suspended, 1, R.id.gamehallEntrance_game2);
        assertEquals(suspended.getString(R.string.dialog_message_suspended), AppHost.dialogText(suspended));
        assertNull(suspended.getSupportFragmentManager().findFragmentByTag("Sport"));
        assertFalse(suspended.isFinishing());
    }

    @Test
    public void sportTransfersThenShowsTheSportPageWhoseBalanceFillsTheBar() throws Exception {
        GameHallActivity activity = host.open("hp.player02", "xyz98765");
        // No keepAlive has run, so no balance has arrived yet.
        assertEquals("---", balance(activity));

        // Index 3 is the sport tile; its fragment is added only after the transfer, so it is
        // awaited.
        tap(activity, 1, R.id.gamehallEntrance_game2);
        AppHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("Sport") != null, 5000);
        SportFragment sport = (SportFragment) activity.getSupportFragmentManager().findFragmentByTag("Sport");
        WebView web = sport.getView().findViewById(R.id.sportGame_mainWebView);
        assertEquals(host.web.getBaseUrl() + "preGameTransfer3.jsp?lang=EN", shadowOf(web).getLastLoadedUrl());
        // The first balance request goes out at once; the next ones every 3 s.
        AppHost.waitFor(() -> balance(activity).equals("500.00"), 2500);

        host.web.getAccounts().byName("hp.player02").deposit(20);
        // 500 + 20 gives 520.00, which a later poll must bring within 8000 ms.
        AppHost.waitFor(() -> balance(activity).equals("520.00"), 8000);
    }

    @Test
    public void liveBaccaratRequestsATicketAndLaunchesTheGameOfMpsGameJson() throws Exception {
        // The finally block stops the listener even when an assertion fails, so it does not
        // outlive the test.
        AppHost.AppLog log = AppHost.AppLog.listen();
        try {
            GameHallActivity activity = host.open("hp.player01", "abc12345");
            // Position 0 with game2 is index 1, the live baccarat tile; the loading layout going
            // away marks the end of the ticket request.
            tap(activity, 0, R.id.gamehallEntrance_game2);
            AppHost.waitFor(() -> activity.findViewById(R.id.loading_layout).getVisibility() == View.GONE, 10000);

            // The ticket of action 7 names the game server.
            assertTrue(log.lines.toString(), log.lines.contains("gsInfo = localhost:9933"));
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals("tw.com.obdalio.baccarat.streaming.activity.BaccaratActivity",
                    started.intent.getComponent().getClassName());
            assertEquals(777, started.requestCode);
            // 38 is the first id of the MPS list seen in the first test.
            assertTrue(started.intent.getStringExtra("ticket").contains(";38;"));
        } finally {
            log.stop();
        }
    }

    @Test
    public void html5AndAgGamesOpenTheWebViewScreen() throws Exception {
        GameHallActivity activity = host.open("hp.player01", "abc12345");

        // An HTML5 entrance hands the hall Html5GameApp's URL.
        String url = Html5GameApp.getHtmlGameUrl(HttpConfig.ApiHost, 8, 8001, "h5slot8001");
        activity.startWebViewActivity(url);
        ShadowActivity.IntentForResult html5 = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), html5.intent.getComponent().getClassName());
        Uri page = Uri.parse(html5.intent.getStringExtra(WebViewActivity.INTENT_URL));
        // clearQuery leaves the path for an exact compare, and the parameters are checked one by
        // one, so their order does not matter.
        assertEquals(host.web.getBaseUrl() + "games/8/index.jsp", page.buildUpon().clearQuery().build().toString());
        assertEquals("8001", page.getQueryParameter("mType"));
        assertEquals("h5slot8001", page.getQueryParameter("gName"));
        assertEquals("EN", page.getQueryParameter("lang"));

        // The AG tile transfers (platformType 2) and opens the answer's page in the IWebView of mpsgame.json.
        tap(activity, 2, R.id.gamehallEntrance_game1);
        AppHost.waitFor(() -> activity.findViewById(R.id.loading_layout).getVisibility() == View.GONE, 5000);
        ShadowActivity.IntentForResult ag = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), ag.intent.getComponent().getClassName());
        assertEquals(777, ag.requestCode);
        assertEquals(host.web.getBaseUrl() + "pl/ag/index.jsp?lang=EN", ag.intent.getStringExtra(WebViewActivity.INTENT_URL));
    }
}
