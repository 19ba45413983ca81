/*
 * Follows one round on a single table, from a confirmed 100 on the banker to the payout, under
 * Robolectric against a game server started through BaccaratHost. While the test waits for the
 * winner, one polling loop records each change of the countdown and of the toast, and checks that
 * the board refuses chips after the no-more-bets message. The cards in the winner status are then
 * compared with the squeeze views' bitmaps through PokerCutter. The hand values computed here are
 * checked against the shown values and the lit bet areas, and they decide the expected message and
 * credit. Last, once the table is ready again with no bets, home leaves without a dialog.
 */
package tw.com.obdalio.baccarat.streaming.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.pelviria.jdbgamehall.AppHost;
import com.pelviria.jdbgamehall.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.game.GameSettings;
import tw.com.obdalio.baccarat.streaming.activity.BaccaratHost;
import tw.com.obdalio.baccarat.streaming.activity.BindOnceInstrumentation;
import tw.com.obdalio.baccarat.streaming.service.entity.GamingStatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.StatusInfo.Status;
import tw.com.obdalio.baccarat.streaming.service.entity.WinnerStatusInfo;
import tw.com.obdalio.util.PokerCutter;

/**
 * A round on the table against the game stand-in, from the countdown to the payout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land", shadows = BindOnceInstrumentation.class)
public class RoundTest {

    /**
     * Squeeze views for up to three cards a hand, in dealing order; cardsShown matches the hand's
     * cards to these by position.
     */
    private static final int[] PLAYER_CARDS = {R.id.ba_view_gaming_player_squeeze_1,
            R.id.ba_view_gaming_player_squeeze_2, R.id.ba_view_gaming_player_squeeze_3};
    private static final int[] BANKER_CARDS = {R.id.ba_view_gaming_banker_squeeze_1,
            R.id.ba_view_gaming_banker_squeeze_2, R.id.ba_view_gaming_banker_squeeze_3};

    private BaccaratHost host;
    private TableScreen screen;

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void aRoundCountsDownDealsShowsTheWinnerAndPaysOut() throws Exception {
        // Seven seconds of betting leave room for several countdown values, and a 2 s result gives
        // time to read the cards.
        GameSettings settings = new GameSettings().setStreamPort(0).setTableCount(1).setBetSeconds(7)
                .setReadyMillis(300).setCardMillis(300).setResultMillis(2000).setHistoryRounds(5);
        host = BaccaratHost.start(settings, "hp.player01", "abc12345");
        screen = new TableScreen(host.enterTable().get());
        screen.waitForCredit("10,000.00");
        screen.waitForBet(5, 20000);

        // Token 3 is the 100 chip.
        screen.tap(R.id.ba_view_function_token_3);
        screen.tap(R.id.ba_view_bet_board_banker_bg);
        screen.tap(R.id.ba_confirm_confirm);

        // What the table shows from the confirm to the result: the messages, and the last seconds counting down.
        final List<String> messages = new ArrayList<>();
        final String noMoreBets = screen.string(R.string.ba_str_no_more_bets);
        final List<String> countdown = new ArrayList<>();
        // One poll both gathers what is shown and ends the wait. It stops once the status is
        // WINNER and at least three messages have been seen: success, no more bets and the result.
        AppHost.waitFor(() -> {
            if (screen.shown(R.id.net_bet_bet_time_countdown_notify)) {
                addChange(countdown, screen.text(R.id.net_bet_bet_time_countdown_notify));
            }
            addChange(messages, screen.toast());
            if (messages.contains(noMoreBets)) {
                // After no more bets, a tap on a zone must do nothing.
                assertFalse(noMoreBets, screen.tap(R.id.ba_view_bet_board_player_bg));
            }
            return screen.status() == Status.WINNER && messages.size() >= 3;
        }, 20000);
        // At least three distinct values, each lower than the one before, such as 3, 2, 1.
        assertTrue(countdown.toString(), countdown.size() >= 3);
        for (int i = 1; i < countdown.size(); i++) {
            assertTrue(countdown.toString(), Integer.parseInt(countdown.get(i)) < Integer.parseInt(countdown.get(i - 1)));
        }
        // The first two messages must be the bet success and then no more bets, in that order.
        assertEquals(Arrays.asList(screen.string(R.string.ba_str_bet_successful), noMoreBets),
                messages.subList(0, 2));
        // By the winner status the countdown is hidden.
        assertFalse(screen.shown(R.id.net_bet_bet_time_countdown_notify));

        // This is read right after the wait ended on WINNER, so the status is a WinnerStatusInfo.
        final WinnerStatusInfo winner = (WinnerStatusInfo) screen.game.getBAService().getMainTable().getStatusInfo();
        // The cards may still be drawing, so the test waits until each squeeze view matches.
        AppHost.waitFor(() -> cardsShown(winner.getGamingStatusInfo()), 5000);
        AppHost.screenshot(screen.game, "round");

        // The cards dealt lie in the squeeze views, with their hands' values.
        int player = handValue(winner.getGamingStatusInfo().getPlayerCardValue());
        // Both values are computed from the dealt cards, not read from the screen.
        int banker = handValue(winner.getGamingStatusInfo().getBankerCardValue());
        assertEquals(String.valueOf(player), screen.text(R.id.ba_view_gaming_player_value));
        assertEquals(String.valueOf(banker), screen.text(R.id.ba_view_gaming_banker_value));
        // The comparisons pick which single area should be lit.
        assertEquals(player > banker, lit(R.id.ba_view_bet_board_player_bg));
        assertEquals(banker > player, lit(R.id.ba_view_bet_board_banker_bg));
        assertEquals(banker == player, lit(R.id.ba_view_bet_board_tie_bg));

        // 100 on the banker: it pays 0.95 to one, and comes back on a tie.
        String message;
        String credit;
        // A banker win pays 100 × 0.95 = 95, so the credit is 9,900 + 195 = 10,095.00 and the area
        // shows the 195 coming back.
        if (banker > player) {
            message = screen.string(R.string.ba_str_you_have_won, "95");
            credit = "10,095.00";
            assertEquals("195", screen.count(R.id.ba_view_bet_board_banker_token));
        } else if (player > banker) {
            // A loss leaves the 100 off the credit: 9,900.00.
            message = screen.string(R.string.ba_str_you_have_lost, "100");
            credit = "9,900.00";
        } else {
            // A tie returns the 100, reported as a win of 0.
            message = screen.string(R.string.ba_str_you_have_won, "0");
            credit = "10,000.00";
        }
        // After the first two, the only remaining message is the result.
        assertEquals(Arrays.asList(message), messages.subList(2, messages.size()));
        final String paid = credit;
        AppHost.waitFor(() -> paid.equals(screen.credit()), 5000);

        // The round over, no bets stand: home goes back to the hall.
        screen.waitFor(Status.READY, 10000);
        AppHost.idle();
        screen.tap(R.id.ba_table_touch_field_home);
        // No bets stand now, so home finishes at once with no dialog.
        assertNull(screen.dialog());
        assertTrue(screen.game.isFinishing());
    }

    /**
     * Adds what is shown when it differs from the last seen (null: nothing shown).
     */
    private static void addChange(List<String> seen, String shown) {
        // null is skipped, and the same text polled again is added only once, so 5, 5, 4 gives 5,
        // 4.
        if (shown != null && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(shown))) {
            seen.add(shown);
        }
    }

    private boolean lit(int areaId) {
        // Compares the area's drawable with the light background.
        return screen.drawn(((ImageView) screen.game.findViewById(areaId)).getDrawable(),
                R.drawable.bet_area_background_light);
    }

    /**
     * Whether each card of the hands shows in its squeeze view, and nothing where no card was dealt.
     */
    private boolean cardsShown(GamingStatusInfo cards) {
        return cardsShown(cards.getPlayerCardValue(), PLAYER_CARDS) && cardsShown(cards.getBankerCardValue(), BANKER_CARDS);
    }

    private boolean cardsShown(List<GamingStatusInfo.CardInfo> hand, int[] views) {
        // Index i of the hand goes with view i, and a card index of -1 means no card was dealt to
        // that place.
        for (int i = 0; i < views.length; i++) {
            ImageView slot = screen.game.findViewById(views[i]).findViewById(R.id.ba_view_squeeze_slot);
            int card = hand.get(i).getCardIndex();
            boolean shown = slot.getVisibility() == View.VISIBLE && slot.getDrawable() instanceof BitmapDrawable;
            // An undealt place must show no bitmap. A dealt one must show a bitmap equal, pixel by
            // pixel, to PokerCutter's image of that card.
            if (card == -1 ? shown : !shown || !sameCard(((BitmapDrawable) slot.getDrawable()).getBitmap(), card)) {
                return false;
            }
        }
        return true;
    }

    private boolean sameCard(Bitmap shown, int card) {
        // Bitmap.sameAs compares the size, the config and every pixel.
        return shown != null && shown.sameAs(PokerCutter.getInstance().cutPoker(screen.game, card));
    }

    private static int handValue(List<GamingStatusInfo.CardInfo> hand) {
        int total = 0;
        for (GamingStatusInfo.CardInfo card : hand) {
            if (card.getCardIndex() != -1) {
                // index % 13 + 1 gives ranks 1 to 13: index 7 gives 8, and index 22 gives 10,
                // which counts 0 like the face cards.
                int rank = card.getCardIndex() % 13 + 1;
                total += rank >= 10 ? 0 : rank;
            }
        }
        // Only the last digit counts, so 7 + 8 = 15 gives 5.
        return total % 10;
    }
}
