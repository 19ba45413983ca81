/*
 * Checks how the game screen reacts to messages the game server pushes on its own. Each test
 * starts the host with quick rounds, enters the table and then drives the server: idle-round
 * limits, account status, a second login with the same session, dealer connection and table
 * warnings. Results are read from the texts on screen, the marks on the tiles and whether the
 * activity is finishing. Each change is awaited for up to 15 s, because pushes arrive
 * asynchronously over the socket.
 */
package tw.com.obdalio.baccarat.streaming.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.jdbgamehall.AppHost;
import com.pelviria.jdbgamehall.R;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sfs2x.client.SmartFox;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.LoginRequest;
import sfs2x.client.util.ConfigData;
import standin.game.GameSettings;
import tw.com.obdalio.baccarat.streaming.activity.BaccaratHost;
import tw.com.obdalio.baccarat.streaming.activity.BindOnceInstrumentation;

/**
 * What the game server pushes on its own: idle-round reminders and the kick, the account's status, a table's warnings
 * and its dealer's connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land", shadows = BindOnceInstrumentation.class)
public class ServerPushTest {

    /**
     * Used for the hall login, for the account status pushes and for the second login.
     */
    private static final String PLAYER = "hp.player01";

    private BaccaratHost host;
    /**
     * A second game client under the same account; it is disconnected in stop so that its socket
     * does not outlive the test.
     */
    private SmartFox otherPhone;

    @After
    public void stop() {
        // The extra client is disconnected before the servers stop.
        if (otherPhone != null) {
            otherPhone.disconnect();
        }
        if (host != null) {
            host.stop();
        }
    }

    private static GameSettings quickRounds() {
        // One-second betting and short ready, card and result times make idle rounds pass within
        // the waits; tests that need reminders or kicks set those two counts themselves.
        return new GameSettings().setStreamPort(0).setBetSeconds(1).setReadyMillis(100).setCardMillis(20)
                .setResultMillis(100).setRemindIdleRounds(0).setKickIdleRounds(0);
    }

    private static String text(int id, Object... args) {
        // Formats an app string with the given arguments, matching the text the game shows.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    private static boolean shows(Activity game, String text) {
        return AppHost.texts(game.getWindow().getDecorView()).contains(text);
    }

    private static void waitForText(final Activity game, final String text) throws Exception {
        AppHost.waitFor(() -> shows(game, text), 15000);
    }

    /** Taps the button of the dialog that shows the text. */
    private static void tapDialogButton(Activity game, String text) {
        // Dialogs are looked for among the direct children of the content view.
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View dialog = content.getChildAt(i);
            TextView message = dialog.findViewById(R.id.view_dialog_content);
            // Only a shown dialog whose message equals the text counts, so a hidden leftover
            // dialog with the same text is skipped.
            if (message != null && dialog.isShown() && text.equals(message.getText().toString())) {
                ViewGroup buttons = dialog.findViewById(R.id.view_dialog_btn_list);
                // Presses the first button in the dialog's button list.
                buttons.getChildAt(0).findViewById(R.id.view_clickable_btn_pressed).performClick();
                AppHost.idle();
                return;
            }
        }
        // Fails the test with the text when no such dialog is shown.
        throw new AssertionError("no dialog " + text);
    }

    private static boolean marked(Activity game, int tile) {
        ViewGroup tiles = game.findViewById(R.id.ba_view_simple_table_list);
        // True when the tile at that index shows its mark, the flag for an unavailable table.
        return tiles.getChildAt(tile).findViewById(R.id.ba_view_simple_table_mark).isShown();
    }

    /** The same player's game login from a phone, with the hall session's id. */
    private SmartFox logInOnAnotherPhone() {
        // Extracts the hall session's id from the cookie the same way the hall login stored it.
        final String session = HttpConfig.SessionId.split(";")[0].substring("JSESSIONID=".length());
        final SmartFox phone = new SmartFox(false);
        // On connecting, the client logs in as PLAYER with the session id followed by ';', and
        // only after LOGIN does it send gameLogin as a Mobile client.
        phone.addEventListener(SFSEvent.CONNECTION, event -> phone.send(new LoginRequest(PLAYER, session + ";")));
        phone.addEventListener(SFSEvent.LOGIN, event -> {
            ISFSObject params = new SFSObject();
            params.putUtfString("sessionID0", session);
            params.putUtfString("clientType", "Mobile");
            phone.send(new ExtensionRequest("gameLogin", params));
        });
        ConfigData config = new ConfigData();
        // Connects to the local game server's socket port.
        config.setHost("localhost");
        config.setPort(host.game.getPort());
        phone.connect(config);
        return phone;
    }

    @Test
    public void roundsWithoutABetBringTheReminderAndThenTheKick() throws Exception {
        // The reminder comes after two rounds without a bet and the kick after three.
        host = BaccaratHost.start(quickRounds().setRemindIdleRounds(2).setKickIdleRounds(3), PLAYER, "abc12345");
        Activity game = host.enterTable().get();

        // The reminder text is filled with "2" and "3", the kick text with "3".
        String reminder = text(R.string.ba_str_not_placed_bet_for_3, "2", "3");
        waitForText(game, reminder);
        tapDialogButton(game, reminder);
        assertFalse(shows(game, reminder));

        String kick = text(R.string.ba_str_not_placed_bet_for_5, "3");
        waitForText(game, kick);
        // The video stops with the kick.
        assertTrue(game.findViewById(R.id.ba_view_streaming_idle).isShown());
        assertFalse(game.findViewById(R.id.ba_view_streaming_waiting).isShown());
        tapDialogButton(game, kick);
        // Confirming the kick dialog finishes the activity.
        assertTrue(game.isFinishing());
    }

    @Test
    public void theAccountsStatusShowsItsDialogAndALoginElsewhereEndsThisGame() throws Exception {
        host = BaccaratHost.start(quickRounds(), PLAYER, "abc12345");
        Activity game = host.enterTable().get();

        // Status 2 shows the suspend dialog; status 3 then shows the lock dialog in its place.
        host.game.pushAccountStatus(PLAYER, 2, null);
        waitForText(game, text(R.string.ba_str_suspend));
        host.game.pushAccountStatus(PLAYER, 3, null);
        waitForText(game, text(R.string.ba_str_lock));
        assertFalse(shows(game, text(R.string.ba_str_suspend)));

        otherPhone = logInOnAnotherPhone();
        // The message names the mobile client, because the other login declared clientType Mobile.
        String elsewhere = text(R.string.ba_str_multi_login, text(R.string.ba_str_multi_login_mobile));
        waitForText(game, elsewhere);
        tapDialogButton(game, elsewhere);
        assertTrue(game.isFinishing());
    }

    @Test
    public void theTablesWarningsAndItsDealersAbsenceShowTheirTipsUntilTheyEnd() throws Exception {
        host = BaccaratHost.start(quickRounds(), PLAYER, "abc12345");
        Activity game = host.enterTable().get();
        AppHost.idle();
        // The main table's tile, index 0, starts without a mark.
        assertFalse(marked(game, 0));

        String away = text(R.string.ba_str_failed_table_connection);
        // Table 1's dealer going away shows the away tip and marks tile 0, and reconnecting clears
        // both.
        host.game.setDealerConnected(1, false);
        waitForText(game, away);
        assertTrue(marked(game, 0));
        host.game.setDealerConnected(1, true);
        AppHost.waitFor(() -> !shows(game, away) && !marked(game, 0), 15000);

        String maintenance = text(R.string.ba_str_service_maintenance);
        // Warning 2 shows maintenance; warning 1 replaces it with the reconnect tip; warning 0
        // clears the tip and then the mark.
        host.game.setTableWarning(1, 2);
        waitForText(game, maintenance);
        assertTrue(marked(game, 0));
        host.game.setTableWarning(1, 1);
        waitForText(game, text(R.string.ba_network_connection_error_try_connecting));
        assertFalse(shows(game, maintenance));
        host.game.setTableWarning(1, 0);
        AppHost.waitFor(() -> !shows(game, text(R.string.ba_network_connection_error_try_connecting)), 15000);
        AppHost.waitFor(() -> !marked(game, 0), 15000);

        // Another table's warning marks its tile only.
        host.game.setTableWarning(2, 5);
        // Table 2 is tile index 1; its warning marks that tile only, and the main table shows no
        // maintenance tip.
        AppHost.waitFor(() -> marked(game, 1), 15000);
        assertFalse(shows(game, maintenance));
    }
}
