package tw.com.obdalio.baccarat.streaming.view;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelviria.jdbgamehall.AppHost;
import com.pelviria.jdbgamehall.R;

import java.util.List;

import tw.com.obdalio.baccarat.streaming.activity.BaccaratActivity;
import tw.com.obdalio.baccarat.streaming.service.entity.BetStatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.StatusInfo.Status;

/**
 * The table screen as the player sees and taps it, for the baccarat tests.
 */
final class TableScreen {

    final BaccaratActivity game;

    TableScreen(BaccaratActivity game) {
        this.game = game;
    }

    /**
     * The main table's state as the service keeps it (what the screen follows).
     */
    Status status() {
        return game.getBAService().getMainTable().getStatusInfo().getStatus();
    }

    void waitFor(final Status status, long timeoutMs) throws Exception {
        AppHost.waitFor(() -> status() == status, timeoutMs);
    }

    /**
     * Waits for a betting time with at least that many seconds left; the seconds come after the screen has taken
     * the betting state.
     */
    void waitForBet(final int secondsLeft, long timeoutMs) throws Exception {
        AppHost.waitFor(() -> game.getBAService().getMainTable().getStatusInfo() instanceof BetStatusInfo
                && ((BetStatusInfo) game.getBAService().getMainTable().getStatusInfo()).getRemainingTime() >= secondsLeft,
                timeoutMs);
    }

    /**
     * Waits for the credit the server pushes once the table screen has started (the tables' states come earlier,
     * with the login).
     */
    void waitForCredit(final String credit) throws Exception {
        AppHost.waitFor(() -> credit.equals(credit()), 10000);
    }

    /**
     * Waits for the next round's betting time.
     */
    void waitForNextBet(long timeoutMs) throws Exception {
        waitFor(Status.READY, timeoutMs);
        waitForBet(1, timeoutMs);
    }

    /**
     * Taps the view as a finger does: only a shown, enabled, clickable view takes it. True if it did.
     */
    boolean tap(int id) {
        AppHost.idle();
        View view = game.findViewById(id);
        boolean taken = view.isShown() && view.isEnabled() && view.isClickable() && view.performClick();
        AppHost.idle();
        return taken;
    }

    String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /**
     * The amount an area's token shows ("" when it shows none).
     */
    String count(int tokenId) {
        View token = game.findViewById(tokenId);
        return token.getVisibility() == View.VISIBLE
                ? ((TextView) token.findViewById(R.id.ba_view_bet_board_count)).getText().toString() : "";
    }

    boolean shown(int id) {
        return game.findViewById(id).isShown();
    }

    /**
     * The message the toast shows, or null when none is shown.
     */
    String toast() {
        View toast = game.findViewById(R.id.view_toast_content);
        return toast != null && toast.isShown() ? ((TextView) toast).getText().toString() : null;
    }

    /**
     * Whether the area's amount shows as confirmed (accepted by the server) rather than as chips still to confirm.
     */
    boolean confirmed(int tokenId) {
        View count = game.findViewById(tokenId).findViewById(R.id.ba_view_bet_board_count);
        return drawn(count.getBackground(), R.drawable.ba_token_confirm);
    }

    /**
     * Whether the drawable is the one of the resource.
     */
    boolean drawn(Drawable drawable, int resId) {
        return drawable != null && shadowOf(drawable).getCreatedFromResId() == resId;
    }

    /**
     * The text of the dialog shown, or null.
     */
    String dialog() {
        View dialog = shownDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.view_dialog_content)).getText().toString();
    }

    /**
     * Taps the shown dialog's button of that label.
     */
    void tapDialogButton(String label) {
        ViewGroup buttons = shownDialog().findViewById(R.id.view_dialog_btn_list);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            if (AppHost.texts(button).contains(label)) {
                button.findViewById(R.id.view_clickable_btn_pressed).performClick();
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError("no button " + label + " in " + AppHost.texts(buttons));
    }

    List<String> dialogButtons() {
        return AppHost.texts(shownDialog().findViewById(R.id.view_dialog_btn_list));
    }

    private View shownDialog() {
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child.isShown() && child.findViewById(R.id.view_dialog_content) != null) {
                return child;
            }
        }
        return null;
    }

    String credit() {
        return ((TextView) game.findViewById(R.id.ba_view_lcb_credit).findViewById(R.id.view_score_content))
                .getText().toString();
    }

    String string(int resId, Object... args) {
        return game.getString(resId, args);
    }
}
