/*
 * Checks switching the main table by tapping the tiles on the left of the game screen. Tiles are
 * tapped with real touch events on the window, so whatever view lies on top receives the touch.
 * The outcome is read three ways: the game server's record of the player's main table, the stream
 * url the app logs when it selects a stream, and the dealer and road counts on screen. The first
 * test also reopens the game to see that the server remembers the switch. The second turns dealers
 * off and checks that a tile whose dealer is away ignores taps.
 */
package tw.com.obdalio.baccarat.streaming.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.game.GameSettings;
import tw.com.obdalio.baccarat.streaming.activity.BaccaratActivity;
import tw.com.obdalio.baccarat.streaming.activity.BaccaratHost;
import tw.com.obdalio.baccarat.streaming.activity.BindOnceInstrumentation;
import tw.com.obdalio.baccarat.streaming.service.entity.HistoryInfo;

/**
 * Switching the main table from the tiles on the left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land", shadows = BindOnceInstrumentation.class)
public class TableSwitchTest {

    /**
     * Used both to log in and to ask the game server for this player's main tables.
     */
    private static final String PLAYER = "hp.player01";

    private BaccaratHost host;
    /** The app's log: the stream selector names the url it picked. */
    private AppHost.AppLog log;

    /**
     * The log listener is stopped before the host so that lines from the teardown are not
     * collected.
     */
    @After
    public void stop() {
        if (log != null) {
            log.stop();
        }
        if (host != null) {
            host.stop();
        }
    }

    /** A finger's tap on the tile, through whatever covers it. */
    private static void tapTile(Activity game, int tile) {
        ViewGroup tiles = game.findViewById(R.id.ba_view_simple_table_list);
        View button = tiles.getChildAt(tile).findViewById(R.id.ba_view_simple_table_btn);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // Aims at the button's centre in window coordinates; at (10, 40) with size 100x60 the tap
        // lands at (60, 70).
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        View window = game.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // DOWN and UP 50 ms apart go through the decor view's hit testing, unlike performClick,
        // which would skip any covering view.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handlers that the touch posted before the caller checks the result.
        AppHost.idle();
    }

    private static int statistic(Activity game, int id, int row) {
        TextView value = game.findViewById(id).findViewById(row);
        return Integer.parseInt(value.getText().toString());
    }

    /** The roads' counts: banker, player, tie, banker pairs, player pairs. */
    private static List<Integer> roadCounts(Activity game) {
        // The top row of each statistics cell holds the banker, player and tie counts, and the
        // bottom row holds the pair counts.
        int top = R.id.ba_view_history_1_tip_statistics_value_top;
        int bottom = R.id.ba_view_history_1_tip_statistics_value_bottom;
        return Arrays.asList(statistic(game, R.id.ba_view_history_1_tip_statistics_value_banker, top),
                statistic(game, R.id.ba_view_history_1_tip_statistics_value_player, top),
                statistic(game, R.id.ba_view_history_1_tip_statistics_value_tie, top),
                statistic(game, R.id.ba_view_history_1_tip_statistics_value_banker, bottom),
                statistic(game, R.id.ba_view_history_1_tip_statistics_value_player, bottom));
    }

    /**
     * Same order as the screen list, so the two lists compare equal when the screen matches the
     * service's history.
     */
    private static List<Integer> roadCounts(HistoryInfo history) {
        return Arrays.asList(history.getBankerGame(), history.getPlayerGame(), history.getTieGame(),
                history.getBankerPairGame(), history.getPlayerPairGame());
    }

    private static boolean shows(Activity game, String text) {
        return AppHost.texts(game.getWindow().getDecorView()).contains(text);
    }

    private static String dealer(Activity game, String name) {
        // Formats the dealer label the way the screen does; name "A" gives the resource text
        // filled with "Dealer A".
        return game.getString(tw.com.obdalio.baccarat.R.string.ba_dealer, "Dealer " + name);
    }

    private void waitForStream(String url) throws Exception {
        // Because log.lines accumulates, callers clear it first when an older line for the same
        // url could satisfy the wait.
        AppHost.waitFor(() -> log.lines.contains("Selected > Streaming url: " + url), 10000);
    }

    @Test
    public void aTileMakesItsTableTheMainTableWithItsRoadsAndItsStreamAndTheGameReopensOnIt() throws Exception {
        // Listening starts before the game so that the first stream selection is captured.
        log = AppHost.AppLog.listen();
        // Long rounds: no road changes while the test reads them.
        host = BaccaratHost.start(new GameSettings().setStreamPort(1935), PLAYER, "abc12345");
        ActivityController<BaccaratActivity> controller = host.enterTable();
        final BaccaratActivity game = controller.get();
        String streamRoot = "rtmp://localhost:1935/live/";
        waitForStream(streamRoot + "table1");
        assertTrue(shows(game, dealer(game, "A")));
        // The server first puts the player on table 1.
        assertEquals(Collections.singletonList(1), host.game.getMainTables(PLAYER));

        // Only lines logged after the tap count from here on.
        log.lines.clear();
        tapTile(game, 1);
        // The second tile, index 1, stands for table 2; the switch is confirmed on the server
        // before the stream is checked.
        AppHost.waitFor(() -> host.game.getMainTables(PLAYER).equals(Collections.singletonList(2)), 5000);
        waitForStream(streamRoot + "table2");
        final View noVideo = game.findViewById(R.id.ba_view_streaming_idle);
        // The idle view hides once video plays on the new stream.
        AppHost.waitFor(() -> !noVideo.isShown(), 10000);
        assertTrue(shows(game, dealer(game, "B")));
        // The roads on screen must match table 2's history as held by the service.
        assertEquals(roadCounts(game.getBAService().getTable("2").getHistoryInfo()), roadCounts(game));

        // The player leaves with the home button; the next game opens on table B.
        game.findViewById(R.id.ba_table_touch_field_home).performClick();
        // Destroys the screen as Android would, so the process-wide state is released before the
        // game is entered again.
        controller.pause().stop().destroy();
        log.lines.clear();
        // enterTable fetches a fresh ticket, and the server's remembered main table makes the game
        // open on table 2.
        Activity again = host.enterTable().get();
        waitForStream(streamRoot + "table2");
        assertEquals(Collections.singletonList(2), host.game.getMainTables(PLAYER));
        assertTrue(shows(again, dealer(again, "B")));
    }

    @Test
    public void aTileWhoseDealerIsAwayIgnoresTapsAndAnotherTileLeavesTheTableWithoutItsDealer() throws Exception {
        host = BaccaratHost.start(new GameSettings().setStreamPort(0), PLAYER, "abc12345");
        final BaccaratActivity game = host.enterTable().get();
        final String away = game.getString(tw.com.obdalio.baccarat.R.string.ba_str_failed_table_connection);
        // Table 3's dealer goes away first, so its tile is already unavailable when the tap comes;
        // table 1's absence then shows the tip on the main table.
        host.game.setDealerConnected(3, false);
        host.game.setDealerConnected(1, false);
        AppHost.waitFor(() -> shows(game, away), 10000);

        // Tile index 2 is table 3, whose dealer is away, so the main table must stay 1 and the tip
        // stays shown.
        tapTile(game, 2);
        assertEquals(1, game.getBAService().getMainTable().getTableId());
        assertTrue(shows(game, away));

        // Tile index 1 is table 2, whose dealer is connected, so switching to it clears the away
        // tip.
        tapTile(game, 1);
        AppHost.waitFor(() -> host.game.getMainTables(PLAYER).equals(Collections.singletonList(2)), 5000);
        assertFalse(shows(game, away));
        assertTrue(shows(game, dealer(game, "B")));
    }
}
