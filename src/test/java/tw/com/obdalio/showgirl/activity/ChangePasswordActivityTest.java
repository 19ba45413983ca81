/*
 * Drives ChangePasswordActivity through a HallHost rule. The first test logs into the hall with an
 * account whose login answer demands a new password, builds the activity the hall started, and
 * confirms its notice. It then submits a new password, confirms the success dialog and hands the
 * result back to the hall, after which only the new password logs in. The second test submits
 * rule-breaking pairs on a fresh activity each time and compares the dialog text. Dialogs are
 * DialogFragments tagged "Dialog"; confirmDialog clicks the positive button and idles so the
 * click's work runs.
 */
package tw.com.obdalio.showgirl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.pelviria.ghapimodel.LoginResponseEntity;
import com.pelviria.jdbgamehall.AppHost;
import com.pelviria.jdbgamehall.HallHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import tw.com.obdalio.showgirl.R;
import tw.com.obdalio.showgirl.gamelist.GameHallActivity;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @Rule
    public final HallHost host = new HallHost();

    private static void confirmDialog(ChangePasswordActivity activity) {
        // Assumes a dialog is showing; with none, findFragmentByTag returns null and the cast
        // value throws on getView.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        dialog.getView().findViewById(R.id.commonDialog_positiveButton).performClick();
        AppHost.idle();
    }

    private static void submit(ChangePasswordActivity activity, String password, String again) {
        ((EditText) activity.findViewById(R.id.changePassword_newPasswordEditText)).setText(password);
        ((EditText) activity.findViewById(R.id.changePassword_confirmPasswordEditText)).setText(again);
        // Only the click is made here; each caller reads or waits for the resulting dialog itself.
        activity.findViewById(R.id.changePassword_submitButton).performClick();
    }

    @Test
    public void theHallAsksForANewPasswordWhichTheNextLoginNeeds() throws Exception {
        // hp.player03's login answer says the password must change: the hall opens the change first.
        GameHallActivity hall = host.open("hp.player03", "new12345");
        ShadowActivity.IntentForResult started = shadowOf(hall).getNextStartedActivityForResult();
        assertEquals(ChangePasswordActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(881, started.requestCode);
        // Built from the hall's own intent, so the activity gets the extras the hall put there.
        ActivityController<ChangePasswordActivity> change = Robolectric.buildActivity(ChangePasswordActivity.class, started.intent).setup();
        ChangePasswordActivity activity = change.get();
        assertEquals(activity.getString(R.string.gh_change_password_notice), AppHost.dialogText(activity));
        confirmDialog(activity);

        submit(activity, "abc98765", "abc98765");
        // The change goes to the server and the answer comes back asynchronously, so the test
        // polls for up to 10 seconds until a dialog appears.
        AppHost.waitFor(() -> AppHost.dialogText(activity) != null, 10000);
        assertEquals(activity.getString(R.string.gh_change_password_success), AppHost.dialogText(activity));
        confirmDialog(activity);
        assertTrue(activity.isFinishing());
        // The activity is taken through its remaining lifecycle before its result is handed to the
        // hall.
        change.pause().stop().destroy();
        // Back in the hall before its first keep-alive answer: the bar is not updated yet.
        shadowOf(hall).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // A successful change returns to the hall rather than ending it.
        assertFalse(hall.isFinishing());

        // A null answer means the login failed: the old password no longer works.
        assertNull(AppHost.login("hp.player03", "new12345"));
        LoginResponseEntity login = AppHost.login("hp.player03", "abc98765");
        assertNotNull(login);
        assertFalse(login.isNeedChangePassword());
    }

    @Test
    public void passwordsBreakingTheRulesShowTheirMessages() {
        // Each row holds the new password, its confirmation and the expected message. Both empty
        // gives the enter-twice message; one empty with "abc123" gives the mismatch message before
        // any length rule; "abc12" has 5 characters, under 6; the 17-character row exceeds 16;
        // letters only and digits only fail the mix rule; the last row is a mismatch of two
        // otherwise valid passwords.
        String[][] cases = {
                {"", "", "Please enter the new password twice."},
                {"", "abc123", "The two passwords are not the same."},
                {"abc12", "abc12", "The password needs 6 to 16 characters."},
                {"abcdefgh123456789", "abcdefgh123456789", "The password can have at most 16 characters."},
                {"abcdefgh", "abcdefgh", "The password needs both letters and digits."},
                {"12345678", "12345678", "The password needs both letters and digits."},
                {"abc12345", "abc12346", "The two passwords are not the same."},
        };
        for (String[] rule : cases) {
            // A new activity for each case, so the previous case's dialog cannot be read.
            ActivityController<ChangePasswordActivity> change = Robolectric.buildActivity(ChangePasswordActivity.class).setup();
            submit(change.get(), rule[0], rule[1]);
            // The inputs head the failure message, which shows which case broke.
            assertEquals(rule[0] + "/" + rule[1], rule[2], AppHost.dialogText(change.get()));
            change.pause().stop().destroy();
        }
    }
}
