/*
 * Runs the baccarat game end to end under Robolectric, from hall login to the table screen. Each
 * test has BaccaratHost start the local web and game servers and log in, then has the hall open
 * the game with a ticket, and starts BaccaratActivity with the intent that produces. The first
 * test checks that the tiles, the credit and the road statistics come from the game server. The
 * second closes the session before the game starts and expects the disconnect message.
 */
package tw.com.obdalio.baccarat.streaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelviria.jdbgamehall.AppHost;
import com.pelviria.jdbgamehall.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.game.GameSettings;

/**
 * The qualifiers fix a landscape 640x360 dp screen, and the shadow stops a second bindService on
 * an already bound connection from calling onServiceConnected again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land", shadows = BindOnceInstrumentation.class)
public class BaccaratActivityTest {

    /**
     * Set by each test so that stop() can end the game screen and both servers even after a failed
     * assertion; it stays null if start threw.
     */
    private BaccaratHost host;

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    /**
     * Counts the shown views with the id in the tree under view, view itself included, recursing
     * into every ViewGroup; three visible tiles give 3.
     */
    private static int visible(View view, int id) {
        int count = view.getId() == id && view.isShown() ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += visible(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return count;
    }

    /**
     * Reads the top number inside the statistics cell with the given id and throws
     * NumberFormatException if it is not an integer.
     */
    private static int statistic(Activity game, int id) {
        TextView top = game.findViewById(id).findViewById(R.id.ba_view_history_1_tip_statistics_value_top);
        return Integer.parseInt(top.getText().toString());
    }

    @Test
    public void openMpsGameFromTheH5HallLoadsTablesCreditAndRoadsFromTheGameServer() throws Exception {
        // Thirty history rounds let the banker, player and tie totals be checked against 30 below.
        host = BaccaratHost.start(new GameSettings().setStreamPort(0).setHistoryRounds(30), "hp.player01", "abc12345");

        Intent intent = host.openMpsGame(host.ticketJson(38, 3));
        assertEquals(BaccaratActivity.class.getName(), intent.getComponent().getClassName());
        // The ticket names the game server's host and socket port.
        assertTrue(intent.getStringExtra("ticket").contains(";localhost;" + host.game.getPort() + ";"));
        assertEquals("EN", intent.getStringExtra("language"));

        final ActivityController<BaccaratActivity> controller = BaccaratHost.startGame(intent);
        // Waits up to 30 s for the table controller to fill the main frame, which happens only
        // once the game server has answered.
        AppHost.waitFor(() -> controller.get().getFragmentManager().findFragmentById(R.id.baccarat_main_frame)
                instanceof tw.com.obdalio.baccarat.streaming.view.TableViewController, 30000);
        Activity game = controller.get();
        // Runs queued main-looper work so that the tiles and texts are drawn before they are
        // counted.
        AppHost.idle();

        // The screen should show one tile per table the game server reports.
        assertEquals(host.game.getTableIds().size(), visible(game.getWindow().getDecorView(), R.id.ba_view_simple_table));
        TextView credit = game.findViewById(R.id.ba_view_lcb_credit).findViewById(R.id.view_score_content);
        assertEquals("10,000.00", credit.getText().toString());
        // The big road's statistics count every round of the table's history.
        assertEquals(30, statistic(game, R.id.ba_view_history_1_tip_statistics_value_banker)
                + statistic(game, R.id.ba_view_history_1_tip_statistics_value_player)
                + statistic(game, R.id.ba_view_history_1_tip_statistics_value_tie));
    }

    @Test
    public void aTicketWhoseSessionTheServerRefusesEndsInTheDisconnectMessage() throws Exception {
        host = BaccaratHost.start(new GameSettings().setStreamPort(0), "hp.player01", "abc12345");
        Intent intent = host.openMpsGame(host.ticketJson(38, 3));
        // Keeps the cookie's first ';'-separated part and strips its name prefix, leaving the bare
        // session id the accounts hold.
        String session = com.pelviria.ghapimodel.HttpConfig.SessionId.split(";")[0].substring("JSESSIONID=".length());
        // Closing the session before the activity starts makes the game server refuse the ticket's
        // session.
        host.accounts.closeSession(session);

        final Activity game = BaccaratHost.startGame(intent).get();
        final String message = game.getString(tw.com.obdalio.baccarat.R.string.ba_str_network_anomalies_code2);
        // Waits up to 20 s because the refusal arrives asynchronously from the socket.
        AppHost.waitFor(() -> AppHost.texts(game.getWindow().getDecorView()).contains(message), 20000);
    }
}
