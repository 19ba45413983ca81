/*
 * Tests the chip bar and its more panel under Robolectric, against a game server started through
 * BaccaratHost. The chip helper works out which chip an image shows by matching the drawable's
 * resource id against TokenGetter's selected and normal images for each value in CHIP_VALUES. The
 * other helpers build on it to list the panel's chips, the picked ones and the bar's three. One
 * test picks three chips, confirms them, and enters the table again to see them kept. The other
 * saves chips in ServiceSharedPref before the host starts, one of them a chip the server does not
 * use, and checks the bar falls back to the default chips.
 */
package tw.com.obdalio.baccarat.streaming.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelviria.jdbgamehall.AppHost;
import com.pelviria.jdbgamehall.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.game.GameSettings;
import tw.com.obdalio.baccarat.streaming.activity.BaccaratActivity;
import tw.com.obdalio.baccarat.streaming.activity.BaccaratHost;
import tw.com.obdalio.baccarat.streaming.activity.BindOnceInstrumentation;
import tw.com.obdalio.baccarat.streaming.resource.TokenGetter;
import tw.com.obdalio.baccarat.streaming.service.ServiceSharedPref;

/**
 * The chip bar's "more" panel: three chips picked from the server's used chips, kept for the next game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land", shadows = BindOnceInstrumentation.class)
public class MoreTokensTest {

    /**
     * Every value chip can recognise; 30 is here but not among the panel's chips, so a saved 30
     * can still be recognised.
     */
    private static final List<Integer> CHIP_VALUES = Arrays.asList(1, 5, 10, 20, 25, 30, 40, 50, 100, 500, 1000,
            5000, 10000);
    /**
     * The chip bar's views, left to right.
     */
    private static final int[] BAR = {R.id.ba_view_function_token_1, R.id.ba_view_function_token_2,
            R.id.ba_view_function_token_3};

    private BaccaratHost host;

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    /** The chip an image shows, and whether it shows it picked; e.g. 500 or -500 (not picked). */
    private static int chip(ImageView view) {
        // Robolectric records the resource id a drawable was loaded from, and that id is matched
        // to a value.
        int image = shadowOf(view.getDrawable()).getCreatedFromResId();
        for (int value : CHIP_VALUES) {
            // The selected image of a value gives a positive result, and its normal image a
            // negative one.
            if (TokenGetter.getInstance().getSelectedToken(value) == image) {
                return value;
            }
            if (TokenGetter.getInstance().getNormalToken(value) == image) {
                return -value;
            }
        }
        // An image that matches none of the known values fails the test.
        throw new AssertionError("no chip image");
    }

    private static List<ImageView> panelChips(Activity game) {
        List<ImageView> chips = new ArrayList<>();
        // The panel lays its chips out in two rows, and reading both in turn gives the order the
        // assertions compare.
        for (int group : new int[] {R.id.ba_more_tokens_token_group_1, R.id.ba_more_tokens_token_group_2}) {
            ViewGroup row = game.findViewById(group);
            for (int i = 0; i < row.getChildCount(); i++) {
                chips.add((ImageView) row.getChildAt(i));
            }
        }
        return chips;
    }

    private static List<Integer> absolute(List<ImageView> chips) {
        List<Integer> values = new ArrayList<>();
        for (ImageView chip : chips) {
            values.add(Math.abs(chip(chip)));
        }
        return values;
    }

    private static void tapPanelChip(Activity game, int value) {
        for (ImageView chip : panelChips(game)) {
            // Matches either image of the value, so both picked and unpicked chips can be tapped.
            if (Math.abs(chip(chip)) == value) {
                chip.performClick();
                return;
            }
        }
        throw new AssertionError("no chip " + value);
    }

    private static List<Integer> picked(Activity game) {
        List<Integer> picked = new ArrayList<>();
        for (ImageView chip : panelChips(game)) {
            // Only selected images give positive values, so this keeps just the picked chips.
            if (chip(chip) > 0) {
                picked.add(chip(chip));
            }
        }
        return picked;
    }

    /** The chip bar's three chips, the chip in use positive. */
    private static List<Integer> bar(Activity game) {
        List<Integer> chips = new ArrayList<>();
        for (int id : BAR) {
            chips.add(chip((ImageView) game.findViewById(id)));
        }
        return chips;
    }

    private static View button(Activity game, int id) {
        // Clicks and the enabled state belong to the pressed-button child inside the view.
        return game.findViewById(id).findViewById(R.id.view_clickable_btn_pressed);
    }

    /** The player leaves the game with the home button; Android then ends the screen. */
    private static void leave(ActivityController<BaccaratActivity> controller) {
        // With no bet standing, home finishes the activity at once and no dialog needs an answer.
        controller.get().findViewById(R.id.ba_table_touch_field_home).performClick();
        assertTrue(controller.get().isFinishing());
        // The controller drives the lifecycle to destroy so the next enterTable opens a new
        // activity.
        controller.pause().stop().destroy();
    }

    @Test
    public void threeChipsPickedFromTheUsedChipsReplaceTheBarAndStayForTheNextGame() throws Exception {
        host = BaccaratHost.start(new GameSettings().setStreamPort(0), "hp.player01", "abc12345");
        ActivityController<BaccaratActivity> controller = host.enterTable();
        Activity game = controller.get();
        AppHost.idle();
        // The server's default chips, the first in use.
        assertEquals(Arrays.asList(10, -50, -100), bar(game));

        // Opens the more panel.
        game.findViewById(R.id.ba_view_function_more_tokens).performClick();
        AppHost.idle();
        View panel = game.findViewById(R.id.ba_table_more_tokens);
        assertTrue(panel.isShown());
        // Every used chip is offered, the bar's chips picked.
        assertEquals(Arrays.asList(1, 5, 10, 20, 25, 50, 100, 500, 1000, 5000, 10000), absolute(panelChips(game)));
        // The bar's three chips start out picked.
        assertEquals(Arrays.asList(10, 50, 100), picked(game));

        // Tapping a picked chip unpicks it, so 10 and 50 go, leaving only 100 and confirm
        // disabled.
        tapPanelChip(game, 10);
        tapPanelChip(game, 50);
        AppHost.idle();
        assertFalse(button(game, R.id.ba_more_tokens_confirm).isEnabled());
        // 5000 and 5 bring the picks back to three, which enables confirm.
        tapPanelChip(game, 5000);
        tapPanelChip(game, 5);
        AppHost.idle();
        assertTrue(button(game, R.id.ba_more_tokens_confirm).isEnabled());
        // A fourth chip is not taken.
        tapPanelChip(game, 1);
        // Picked chips come back in panel order, smallest first.
        assertEquals(Arrays.asList(5, 100, 5000), picked(game));

        button(game, R.id.ba_more_tokens_confirm).performClick();
        AppHost.idle();
        assertFalse(panel.isShown());
        // The bar takes the picked chips in that order, with the first one in use.
        assertEquals(Arrays.asList(5, -100, -5000), bar(game));

        leave(controller);
        game = host.enterTable().get();
        AppHost.idle();
        // The new activity shows the same three chips.
        assertEquals(Arrays.asList(5, -100, -5000), bar(game));
    }

    @Test
    public void savedChipsTheServerNoLongerOffersGiveWayToItsDefaultChips() throws Exception {
        // Chips kept by an earlier game, 30 among them, which this server does not use.
        ServiceSharedPref.saveUserTokenList(RuntimeEnvironment.getApplication(), Arrays.asList(5, 30, 100));
        // The host starts after the save so the game can read the saved list. Because 30 is not
        // among the server's chips, the whole saved list gives way, 5 and 100 included.
        host = BaccaratHost.start(new GameSettings().setStreamPort(0), "hp.player01", "abc12345");
        Activity game = host.enterTable().get();
        AppHost.idle();
        assertEquals(Arrays.asList(10, -50, -100), bar(game));
    }
}
