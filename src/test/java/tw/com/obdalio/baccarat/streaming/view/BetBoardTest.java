/*
 * Drives the betting board of one baccarat table through TableScreen under Robolectric, against a
 * game server that BaccaratHost starts with short round timings. Each test first calls enter,
 * which starts the host, opens the table and waits for the expected credit and for betting to
 * open. stop then shuts the host down after every test. The tests tap chip, zone and confirm views
 * by resource id. They read back chip counts, confirmed marks, toasts, dialogs and the credit to
 * check what the client allows, what it sends and what the server accepts or refuses.
 */
package tw.com.obdalio.baccarat.streaming.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelviria.jdbgamehall.AppHost;
import com.pelviria.jdbgamehall.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.game.GameSettings;
import tw.com.obdalio.baccarat.streaming.activity.BaccaratHost;
import tw.com.obdalio.baccarat.streaming.activity.BindOnceInstrumentation;

/**
 * Betting on the table against the game stand-in: chips on the zones, confirm, cancel, double, rebet, the limits
 * and the server's refusals, and leaving with bets standing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land", shadows = BindOnceInstrumentation.class)
public class BetBoardTest {

    /**
     * Set by enter and read by stop; it stays null if a test fails before the host starts.
     */
    private BaccaratHost host;
    /**
     * Wraps the table activity opened in enter; every tap and read in the tests goes through it.
     */
    private TableScreen screen;

    @After
    public void stop() {
        // A test that threw inside BaccaratHost.start leaves host null, so there is nothing to
        // stop.
        if (host != null) {
            host.stop();
        }
    }

    /**
     * One table with short rounds; the default chips are 10, 50 and 100, the first limit 10 - 1,000 (tie 125).
     */
    private void enter() throws Exception {
        // The expected credit is the formatted text the screen shows, compared as a string.
        enter("hp.player01", "abc12345", "10,000.00");
    }

    private void enter(String account, String password, String credit) throws Exception {
        // One table and short phases: 6 s of betting, then 300 ms ready, 50 ms a card and 300 ms
        // for the result. This brings the next betting window well within the tests' 20-second
        // waits.
        GameSettings settings = new GameSettings().setStreamPort(0).setTableCount(1).setBetSeconds(6)
                .setReadyMillis(300).setCardMillis(50).setResultMillis(300).setHistoryRounds(5);
        host = BaccaratHost.start(settings, account, password);
        // enterTable returns an ActivityController, and get gives the activity that TableScreen
        // wraps.
        screen = new TableScreen(host.enterTable().get());
        // Waiting for the credit first makes sure the balance has arrived before any chip goes
        // down, because the credit checks in the tests count from it.
        screen.waitForCredit(credit);
        // Waits up to 20 seconds for the board to take bets before any test taps a zone.
        screen.waitForBet(4, 20000);
    }

    private void waitForToast(final String text) throws Exception {
        // Polls the toast for up to 5 seconds; equals is called on the expected text, so a null
        // toast just counts as not shown yet.
        AppHost.waitFor(() -> text.equals(screen.toast()), 5000);
    }

    @Test
    public void chipsAreCancelledDoubledConfirmedAndRebetTheNextRound() throws Exception {
        enter();
        // With no chips placed, the confirm bar stays hidden.
        assertFalse(screen.shown(R.id.ba_table_confirm));
        // tap reports false when the button does not act.
        assertFalse("nothing to rebet yet", screen.tap(R.id.ba_view_function_variable));

        // Token 3 is the 100 chip, so two taps on banker give 200, shown as placed but not
        // confirmed.
        screen.tap(R.id.ba_view_function_token_3);
        screen.tap(R.id.ba_view_bet_board_banker_bg);
        screen.tap(R.id.ba_view_bet_board_banker_bg);
        assertEquals("200", screen.count(R.id.ba_view_bet_board_banker_token));
        assertFalse(screen.confirmed(R.id.ba_view_bet_board_banker_token));
        assertTrue(screen.shown(R.id.ba_table_confirm));
        // Cancel clears the unconfirmed chips: the count text goes empty and the confirm bar
        // hides.
        screen.tap(R.id.ba_confirm_cancel);
        assertEquals("", screen.count(R.id.ba_view_bet_board_banker_token));
        assertFalse(screen.shown(R.id.ba_table_confirm));

        screen.tap(R.id.ba_view_function_token_2);
        screen.tap(R.id.ba_view_bet_board_player_bg);
        // With an unconfirmed bet standing, the variable button doubles it, so token 2's 50
        // becomes 100.
        assertTrue(screen.tap(R.id.ba_view_function_variable));
        assertEquals("100", screen.count(R.id.ba_view_bet_board_player_token));
        // Confirming sends the bet; the count stays but turns confirmed, and the credit drops by
        // 100, from 10,000.00 to 9,900.00.
        screen.tap(R.id.ba_confirm_confirm);
        waitForToast(screen.string(R.string.ba_str_bet_successful));
        assertEquals("100", screen.count(R.id.ba_view_bet_board_player_token));
        assertTrue(screen.confirmed(R.id.ba_view_bet_board_player_token));
        assertFalse(screen.shown(R.id.ba_table_confirm));
        AppHost.waitFor(() -> "9,900.00".equals(screen.credit()), 5000);

        // The next round offers the confirmed bets again.
        screen.waitForNextBet(20000);
        // The new round starts with an empty board; the variable button now rebets last round's
        // confirmed 100 as fresh, unconfirmed chips.
        assertEquals("", screen.count(R.id.ba_view_bet_board_player_token));
        assertTrue(screen.tap(R.id.ba_view_function_variable));
        assertEquals("100", screen.count(R.id.ba_view_bet_board_player_token));
        assertFalse(screen.confirmed(R.id.ba_view_bet_board_player_token));
        assertTrue(screen.shown(R.id.ba_table_confirm));
    }

    @Test
    public void theAreaLimitCapsChipsAndABetOverTheTableLimitIsRefusedWithItsReason() throws Exception {
        enter();
        // Kept so the test can tell when the server has charged the part it accepted.
        final String credit = screen.credit();
        screen.tap(R.id.ba_view_function_token_3);
        screen.tap(R.id.ba_view_bet_board_tie_bg);
        screen.tap(R.id.ba_view_bet_board_tie_bg);
        // The second chip only fills the tie area up to its maximum of 125; a third finds it full.
        assertEquals("125", screen.count(R.id.ba_view_bet_board_tie_token));
        screen.tap(R.id.ba_view_bet_board_tie_bg);
        assertEquals("125", screen.count(R.id.ba_view_bet_board_tie_token));
        // Only the third tap finds the area full and raises the maximum-limit toast.
        assertEquals(screen.string(R.string.ba_str_betting_limit_max), screen.toast());

        // Ten 100 chips on each of banker and player reach their 1,000 maximum exactly.
        for (int i = 0; i < 10; i++) {
            screen.tap(R.id.ba_view_bet_board_banker_bg);
            screen.tap(R.id.ba_view_bet_board_player_bg);
        }
        assertEquals("1,000", screen.count(R.id.ba_view_bet_board_banker_token));
        assertEquals("1,000", screen.count(R.id.ba_view_bet_board_player_token));
        // 2,125 in all is over the table's 2,000 a round: the server refuses the area that goes over it.
        screen.tap(R.id.ba_confirm_confirm);
        waitForToast(screen.string(R.string.ba_str_table_limit));
        // The credit changes once the server has charged the bets it accepted.
        AppHost.waitFor(() -> !credit.equals(screen.credit()), 5000);

        int[] tokens = {R.id.ba_view_bet_board_tie_token, R.id.ba_view_bet_board_banker_token,
                R.id.ba_view_bet_board_player_token};
        // The test does not fix which area the server refuses, so it adds up whatever stayed and
        // counts the areas that were emptied.
        long accepted = 0;
        int refused = 0;
        List<String> shown = new ArrayList<>();
        for (int token : tokens) {
            String count = screen.count(token);
            shown.add(count);
            if (count.isEmpty()) {
                refused++;
            } else {
                assertTrue(screen.confirmed(token));
                // Counts are shown with grouping, such as 1,000, so they are parsed with
                // NumberFormat rather than Long.parseLong.
                accepted += NumberFormat.getInstance().parse(count).longValue();
            }
        }
        assertEquals("tie, banker, player: " + shown, 1, refused);
        // The credit must drop by exactly the accepted total; if the tie is refused, 1,000 + 1,000
        // stay and the credit reads 8,000.
        assertEquals(10000 - accepted, NumberFormat.getInstance().parse(screen.credit()).longValue());
    }

    @Test
    public void chipsAndDoublesBeyondTheCreditAreRefusedOnTheTable() throws Exception {
        // An account that starts with a credit of 500.00.
        enter("hp.player02", "xyz98765", "500.00");
        screen.tap(R.id.ba_view_function_token_3);
        // Five 100 chips take the whole 500 credit.
        for (int i = 0; i < 5; i++) {
            screen.tap(R.id.ba_view_bet_board_banker_bg);
        }
        assertEquals("500", screen.count(R.id.ba_view_bet_board_banker_token));
        // Any further chip goes over the credit, so the player area stays empty and the
        // insufficient-balance toast shows.
        screen.tap(R.id.ba_view_bet_board_player_bg);
        assertEquals("", screen.count(R.id.ba_view_bet_board_player_token));
        assertEquals(screen.string(R.string.ba_str_balance_insufficient), screen.toast());

        // Cancel frees the 500, so a 10 chip from token 1 can be placed and confirmed, which
        // leaves 490.00.
        screen.tap(R.id.ba_confirm_cancel);
        screen.tap(R.id.ba_view_function_token_1);
        screen.tap(R.id.ba_view_bet_board_banker_bg);
        assertEquals("10", screen.count(R.id.ba_view_bet_board_banker_token));
        screen.tap(R.id.ba_confirm_confirm);
        waitForToast(screen.string(R.string.ba_str_bet_successful));
        AppHost.waitFor(() -> "490.00".equals(screen.credit()), 5000);
        // Each double needs the whole bet again out of what the unconfirmed chips leave of the credit: 10, 20, 40,
        // 80 and 160 fit in 490, 320 no more.
        for (int i = 0; i < 5; i++) {
            screen.tap(R.id.ba_view_function_variable);
        }
        assertEquals("320", screen.count(R.id.ba_view_bet_board_banker_token));
        screen.tap(R.id.ba_view_function_variable);
        assertEquals("320", screen.count(R.id.ba_view_bet_board_banker_token));
        assertEquals(screen.string(R.string.ba_str_balance_insufficient), screen.toast());
    }

    @Test
    public void homeWithBetsStandingAsksToLeaveOrContinue() throws Exception {
        enter();
        // No chip has been chosen, so the bar's first chip, 10, is used.
        screen.tap(R.id.ba_view_bet_board_banker_bg);
        assertEquals("10", screen.count(R.id.ba_view_bet_board_banker_token));

        // With a bet standing, home does not leave at once but opens a dialog.
        screen.tap(R.id.ba_table_touch_field_home);
        assertEquals(screen.string(R.string.ba_str_can_not_exit_game), screen.dialog());
        assertEquals(Arrays.asList(screen.string(R.string.ba_str_leave), screen.string(R.string.ba_str_continue)),
                screen.dialogButtons());
        // Continue closes the dialog and keeps both the activity and the chip.
        screen.tapDialogButton(screen.string(R.string.ba_str_continue));
        assertNull(screen.dialog());
        assertFalse(screen.game.isFinishing());
        assertEquals("10", screen.count(R.id.ba_view_bet_board_banker_token));

        screen.tap(R.id.ba_table_touch_field_home);
        // Leave finishes the activity even with the bet standing.
        screen.tapDialogButton(screen.string(R.string.ba_str_leave));
        assertTrue(screen.game.isFinishing());
    }
}
