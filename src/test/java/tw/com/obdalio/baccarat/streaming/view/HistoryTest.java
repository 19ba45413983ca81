package tw.com.obdalio.baccarat.streaming.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import tw.com.obdalio.baccarat.streaming.service.entity.StatusInfo.Status;
import tw.com.obdalio.gameresource.view.history.HistoryRecordView;

/**
 * The history roads and their statistics against the game stand-in, before and after a round.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land", shadows = BindOnceInstrumentation.class)
public class HistoryTest {

    private static final int HISTORY = 7;

    private BaccaratHost host;
    private TableScreen screen;

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void theThreePagesShowTheRoadsAndTheCountsGrowWithARound() throws Exception {
        GameSettings settings = new GameSettings().setStreamPort(0).setTableCount(1).setBetSeconds(3)
                .setReadyMillis(300).setCardMillis(100).setResultMillis(2000).setHistoryRounds(HISTORY);
        host = BaccaratHost.start(settings, "hp.player01", "abc12345");
        screen = new TableScreen(host.enterTable().get());
        screen.waitForBet(2, 20000);

        // Page 1: five roads and the counts; every hand of the shoe is a bead.
        // (The stand-in may have played a round before the table screen opened.)
        assertEquals(0, selectedPage());
        final int[] before = statistics();
        assertTrue(Arrays.toString(before), before[5] >= HISTORY);
        assertEquals(before[5], before[0] + before[2] + before[4]);
        assertEquals(before[5], marks(R.id.ba_view_history_type_1_bead));

        // The round's result as the table shows it.
        screen.waitFor(Status.WINNER, 20000);
        AppHost.waitFor(() -> !screen.text(R.id.ba_view_gaming_player_value).isEmpty()
                && !screen.text(R.id.ba_view_gaming_banker_value).isEmpty() && (lit(R.id.ba_view_bet_board_banker_bg)
                || lit(R.id.ba_view_bet_board_player_bg) || lit(R.id.ba_view_bet_board_tie_bg)), 5000);
        int player = Integer.parseInt(screen.text(R.id.ba_view_gaming_player_value));
        int banker = Integer.parseInt(screen.text(R.id.ba_view_gaming_banker_value));
        boolean bankerPair = lit(R.id.ba_view_bet_board_bpair_bg);
        boolean playerPair = lit(R.id.ba_view_bet_board_ppair_bg);

        AppHost.waitFor(() -> statistics()[5] == before[5] + 1, 5000);
        int[] after = statistics();
        int[] won = {banker > player ? 1 : 0, bankerPair ? 1 : 0, player > banker ? 1 : 0, playerPair ? 1 : 0,
                banker == player ? 1 : 0, 1};
        for (int i = 0; i < won.length; i++) {
            assertEquals(Arrays.toString(before) + " " + Arrays.toString(after), before[i] + won[i], after[i]);
        }
        assertEquals(before[5] + 1, marks(R.id.ba_view_history_type_1_bead));

        // Page 2: the bead and big roads in large cells; page 3: the three derived roads; then page 1 again.
        screen.tap(R.id.ba_view_history_type);
        assertEquals(1, selectedPage());
        assertEquals(Arrays.asList(screen.string(R.string.ba_str_bead_road), screen.string(R.string.ba_str_mian_road)),
                pageTexts());
        assertEquals(before[5] + 1, marks(R.id.ba_view_history_type_2_bead));
        // The big road takes a cell for each banker or player win (ties mark the cell before, or one of their own
        // at the shoe's start).
        int bigRoad = marks(R.id.ba_view_history_type_2_main);
        assertTrue(bigRoad + " " + Arrays.toString(after), after[0] + after[2] <= bigRoad && bigRoad <= after[0] + after[2] + 1);

        screen.tap(R.id.ba_view_history_type);
        assertEquals(2, selectedPage());
        assertEquals(Arrays.asList(screen.string(R.string.ba_str_big_eye), screen.string(R.string.ba_str_little_pig),
                screen.string(R.string.ba_str_cockroach_pig)), pageTexts());

        screen.tap(R.id.ba_view_history_type);
        assertEquals(0, selectedPage());
        assertEquals(Arrays.toString(after), Arrays.toString(statistics()));
    }

    /**
     * Page 1's counts: banker wins and banker pairs, player wins and player pairs, ties and all hands.
     */
    private int[] statistics() {
        return new int[] {statistic(R.id.ba_view_history_1_tip_statistics_value_banker, true),
                statistic(R.id.ba_view_history_1_tip_statistics_value_banker, false),
                statistic(R.id.ba_view_history_1_tip_statistics_value_player, true),
                statistic(R.id.ba_view_history_1_tip_statistics_value_player, false),
                statistic(R.id.ba_view_history_1_tip_statistics_value_tie, true),
                statistic(R.id.ba_view_history_1_tip_statistics_value_tie, false)};
    }

    private int statistic(int cell, boolean top) {
        View view = screen.game.findViewById(cell).findViewById(top ? R.id.ba_view_history_1_tip_statistics_value_top
                : R.id.ba_view_history_1_tip_statistics_value_bottom);
        return Integer.parseInt(((TextView) view).getText().toString());
    }

    private boolean lit(int areaId) {
        return screen.drawn(((ImageView) screen.game.findViewById(areaId)).getDrawable(),
                R.drawable.bet_area_background_light);
    }

    /**
     * The index of the page mark that is on.
     */
    private int selectedPage() {
        ViewGroup marks = screen.game.findViewById(R.id.ba_view_history_selector_list);
        int on = -1;
        for (int i = 0; i < marks.getChildCount(); i++) {
            if (screen.drawn(((ImageView) marks.getChildAt(i)).getDrawable(), R.drawable.page_mark_on)) {
                assertEquals(-1, on);
                on = i;
            }
        }
        return on;
    }

    private List<String> pageTexts() {
        return AppHost.texts(screen.game.findViewById(R.id.ba_view_history_type));
    }

    /**
     * The cells of a road that hold a mark, counted on the road's drawing.
     */
    private int marks(int roadId) throws Exception {
        final HistoryRecordView road = screen.game.findViewById(roadId).findViewById(R.id.ba_view_history_type_record);
        AppHost.waitFor(() -> road.getWidth() > 0 && road.getHeight() > 0, 5000);
        Bitmap drawing = Bitmap.createBitmap(road.getWidth(), road.getHeight(), Bitmap.Config.ARGB_8888);
        final List<Bitmap> drawn = new ArrayList<>();
        road.draw(new Canvas(drawing) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                super.drawBitmap(bitmap, left, top, paint);
                drawn.add(bitmap);
            }
        });
        // A display list keeps the frame's bitmaps until it renders: none may be recycled.
        for (Bitmap bitmap : drawn) {
            assertFalse(bitmap.isRecycled());
        }
        int marked = 0;
        for (int x = 0; x < road.getXGridCount(); x++) {
            for (int y = 0; y < road.getYGridCount(); y++) {
                if (painted(drawing, x * road.getGridWidth(), y * road.getGridHeight(), road.getGridWidth(),
                        road.getGridHeight())) {
                    marked++;
                }
            }
        }
        return marked;
    }

    /**
     * Whether the cell is painted inside its edges (a mark may reach a pixel over them).
     */
    private static boolean painted(Bitmap drawing, int left, int top, int width, int height) {
        for (int x = left + 2; x < left + width - 2 && x < drawing.getWidth(); x++) {
            for (int y = top + 2; y < top + height - 2 && y < drawing.getHeight(); y++) {
                if ((drawing.getPixel(x, y) >>> 24) != 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
