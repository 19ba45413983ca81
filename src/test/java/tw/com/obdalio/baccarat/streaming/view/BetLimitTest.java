/*
 * Checks the table's bet limit control under Robolectric, against a game server started through
 * BaccaratHost. Helpers find the button and its label inside the ba_view_lcb_limit view, open the
 * limit dialog, confirm through ShadowDialog that a new dialog is showing, and turn the WheelView
 * with made-up touch events. One test picks the second range, checks the label and the level the
 * server stores for the account, then leaves and enters again to see the choice kept. The other
 * checks that the button is disabled after a confirmed bet and enabled again when the next round's
 * betting opens.
 */
package tw.com.obdalio.baccarat.streaming.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelviria.jdbgamehall.AppHost;
import com.pelviria.jdbgamehall.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import kankan.wheel.widget.WheelView;
import standin.game.GameSettings;
import tw.com.obdalio.baccarat.streaming.activity.BaccaratActivity;
import tw.com.obdalio.baccarat.streaming.activity.BaccaratHost;
import tw.com.obdalio.baccarat.streaming.activity.BindOnceInstrumentation;

/**
 * The bet limit button: its wheel of the player's ranges, the level sent to the game server, and when it can be used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land", shadows = BindOnceInstrumentation.class)
public class BetLimitTest {

    /**
     * Each test starts it itself, and stop skips it while it is still null.
     */
    private BaccaratHost host;

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    private static View limitButton(Activity game) {
        // Clicks and the enabled state belong to the pressed-button child inside the limit view,
        // not to the outer view.
        return game.findViewById(R.id.ba_view_lcb_limit).findViewById(R.id.view_clickable_btn_pressed);
    }

    private static String limit(Activity game) {
        View limit = game.findViewById(R.id.ba_view_lcb_limit);
        // The label text, such as 10 - 1K for the first range.
        return ((TextView) limit.findViewById(R.id.view_score_content)).getText().toString();
    }

    private static Dialog openLimits(Activity game) {
        // The newest dialog from before the click is kept, so the assertion can tell a newly
        // opened dialog from an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        limitButton(game).performClick();
        // Lets the main looper run so the dialog from the click is created and shown.
        AppHost.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** A tap on the wheel's lowest row, which turns it one range on. */
    private static void tapLowestRow(WheelView wheel) {
        // Both events share one down time and one point, and the up event comes 50 ms after the
        // down, so no movement is reported between them.
        long now = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        // Two pixels above the bottom edge, inside the lowest visible row.
        float y = wheel.getHeight() - 2;
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The player leaves the game with the home button; Android then ends the screen. */
    private static void leave(ActivityController<BaccaratActivity> controller) {
        // With no bet standing, home finishes the activity at once and no dialog needs an answer.
        controller.get().findViewById(R.id.ba_table_touch_field_home).performClick();
        assertTrue(controller.get().isFinishing());
        // finish only marks the activity; the controller drives pause, stop and destroy so the
        // next enterTable opens a new one.
        controller.pause().stop().destroy();
    }

    @Test
    public void theWheelsRangeIsSentAsTheTablesBetLevelAndKeptForTheNextGame() throws Exception {
        host = BaccaratHost.start(new GameSettings().setStreamPort(0), "hp.player01", "abc12345");
        ActivityController<BaccaratActivity> controller = host.enterTable();
        Activity game = controller.get();
        AppHost.idle();
        // The first range starts selected.
        assertEquals("10 - 1K", limit(game));

        Dialog dialog = openLimits(game);
        WheelView wheel = dialog.findViewById(R.id.bid_price);
        assertEquals(0, wheel.getCurrentItem());
        tapLowestRow(wheel);
        assertEquals(1, wheel.getCurrentItem());
        // Only confirm applies the new range, and the label moves from 10 - 1K to 50 - 5K.
        dialog.findViewById(R.id.ba_limit_dialog_confirm).performClick();
        AppHost.idle();
        assertFalse(dialog.isShowing());
        assertEquals("50 - 5K", limit(game));
        // The server's bet levels are [1, 10, 1000], [2, 50, 5000], [3, 100, 10000].
        AppHost.waitFor(() -> host.game.getBetLevels("hp.player01", 1).equals(Collections.singletonList(2)), 5000);

        // The next activity is a new one, so the range it shows cannot come from the old
        // activity's views.
        leave(controller);
        game = host.enterTable().get();
        AppHost.idle();
        assertEquals("50 - 5K", limit(game));
        // The wheel also reopens on item 1.
        assertEquals(1, ((WheelView) openLimits(game).findViewById(R.id.bid_price)).getCurrentItem());
    }

    @Test
    public void aConfirmedBetLocksTheLimitUntilTheNextRound() throws Exception {
        // Three seconds of betting and short phases bring the next round soon.
        host = BaccaratHost.start(new GameSettings().setStreamPort(0).setBetSeconds(3).setReadyMillis(300)
                .setCardMillis(50).setResultMillis(300), "hp.player01", "abc12345");
        final Activity game = host.enterTable().get();
        final View player = game.findViewById(R.id.ba_view_bet_board_player_bg);
        // The start of a round's betting: the board opens.
        AppHost.waitFor(() -> !player.hasOnClickListeners(), 10000);
        // The board has no click listeners outside betting. Waiting for them to go and then come
        // back catches the start of a new betting window, not one already running.
        AppHost.waitFor(player::hasOnClickListeners, 10000);
        player.performClick();
        game.findViewById(R.id.ba_confirm_confirm).performClick();
        // The string comes from the baccarat module's own R, not the app's.
        final String success = game.getString(tw.com.obdalio.baccarat.R.string.ba_str_bet_successful);
        // Waits until the success message appears among any of the window's texts.
        AppHost.waitFor(() -> AppHost.texts(game.getWindow().getDecorView()).contains(success), 5000);
        AppHost.idle();
        // Once a bet is confirmed, the limit cannot be changed for the rest of the round.
        assertFalse(limitButton(game).isEnabled());

        // The next round's betting opens the limit again.
        AppHost.waitFor(() -> !player.hasOnClickListeners(), 10000);
        AppHost.waitFor(player::hasOnClickListeners, 10000);
        // Idles so the work that runs with the new round's betting has finished before the check.
        AppHost.idle();
        assertTrue(limitButton(game).isEnabled());
    }
}
