/*
 * Drives the landscape login screen under Robolectric with no web server. It covers what the
 * screen shows for a remembered account, the empty-field check, the remember-me preference across
 * restarts, the language picker, the hotline dial intents, the signup web page and the hidden tap
 * sequence that turns on the log overlay. Robolectric starts nothing on startActivity, so a test
 * that needs the next screen reads the intent the shadow recorded and builds that activity itself.
 * LoginManager preferences, Logger and the language live in the process, and the last test puts
 * back what it turned on.
 */
package com.pelviria.jdbgamehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.loginmanager.LoginManager;
import com.pelviria.utillibs.logger.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.showgirl.activity.CountrycodeActivity;

/**
 * Every test runs on a 640 by 360 dp landscape screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class JumboGameHallActivityTest {

    /**
     * Launches the app's default entry with no intent and returns the activity already set up;
     * each call builds a new instance, which reads the login preferences again.
     */
    private static Activity start() throws Exception {
        return AppHost.launch(null).get();
    }

    /**
     * Reads which drawable resource the ImageView's drawable was created from; the cast means the
     * view must be an ImageView that has a drawable.
     */
    static int imageRes(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loginScreenShowsRememberedAccountVersionFlagAndButtons() throws Exception {
        // The remembered account is written before launch, so the screen must fill its fields from
        // these preferences while it is created.
        LoginManager.getInstance().setIsRemember(true);
        LoginManager.getInstance().setLoginId("hp.player01");
        LoginManager.getInstance().setPassword("abc12345");

        Activity activity = start();

        assertTrue(activity instanceof JumboGameHallActivity);
        assertEquals("hp.player01", ((EditText) activity.findViewById(R.id.gamehall_login_id)).getText().toString());
        assertEquals("abc12345", ((EditText) activity.findViewById(R.id.gamehall_login_pwd)).getText().toString());
        assertTrue(((CheckBox) activity.findViewById(R.id.gamehall_login_remember_me)).isChecked());
        assertEquals("2.10023.4", ((TextView) activity.findViewById(R.id.gamehall_login_version)).getText().toString());
        // The flag follows the current language, English at start.
        assertEquals(R.drawable.login_button_language_uk,
                imageRes(activity.findViewById(R.id.gamehall_login_country)));
        // Only membership is checked, so the order of the texts and any extra texts do not matter.
        assertTrue(AppHost.texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("Login", "Demo", "Sign up")));
    }

    @Test
    public void loginWithoutIdOrPasswordShowsTheNoIdMessageAndSendsNothing() throws Exception {
        // The controller is kept so the screen can be recreated at the end.
        ActivityController<? extends Activity> controller = AppHost.launch(null);
        Activity activity = controller.get();
        ((EditText) activity.findViewById(R.id.gamehall_login_id)).setText("hp.player01");

        // Only the id is filled in; an empty password is enough to stop the flow at the check.
        activity.findViewById(R.id.gamehall_login_confirm).performClick();

        assertEquals(activity.getString(R.string.gamehall_str_no_id), AppHost.dialogText(activity));
        // The login flow shows the waiting overlay first: it never started.
        assertEquals(View.GONE, activity.findViewById(R.id.gamehall_login_waiting).getVisibility());

        // Turned, the screen is made again: the dialog, whose button could not come back, is gone.
        controller.recreate();
        // A null text means no dialog is showing on the new instance.
        assertNull(AppHost.dialogText(controller.get()));
    }

    @Test
    public void rememberMeKeepsTheTypedAccountForTheNextStartAndUncheckedClearsIt() throws Exception {
        // This first instance only types and ticks, then goes through pause, stop and destroy; the
        // next launch shows the typed values had reached the preferences by then.
        ActivityController<? extends Activity> first = AppHost.launch(null);
        Activity activity = first.get();
        ((EditText) activity.findViewById(R.id.gamehall_login_id)).setText("HP.Player02");
        ((EditText) activity.findViewById(R.id.gamehall_login_pwd)).setText("xyz98765");
        ((CheckBox) activity.findViewById(R.id.gamehall_login_remember_me)).setChecked(true);
        first.pause().stop().destroy();

        activity = start();
        // The account comes back lower-cased: HP.Player02 was typed and hp.player02 is shown,
        // while the password keeps its case.
        assertEquals("hp.player02", ((EditText) activity.findViewById(R.id.gamehall_login_id)).getText().toString());
        assertEquals("xyz98765", ((EditText) activity.findViewById(R.id.gamehall_login_pwd)).getText().toString());

        ((CheckBox) activity.findViewById(R.id.gamehall_login_remember_me)).setChecked(false);
        // Unticking on the second instance is enough for the third to start empty, with no login
        // or destroy in between.
        activity = start();
        assertEquals("", ((EditText) activity.findViewById(R.id.gamehall_login_id)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.gamehall_login_pwd)).getText().toString());
    }

    @Test
    public void languagePickedInTheListSwitchesFlagAndLabels() throws Exception {
        Activity login = start();
        // The flag button starts CountrycodeActivity; the test plays Android's part by building
        // that activity from the recorded intent and handing its result back.
        login.findViewById(R.id.gamehall_login_country).performClick();

        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(CountrycodeActivity.class.getName(), started.getComponent().getClassName());
        CountrycodeActivity list = Robolectric.buildActivity(CountrycodeActivity.class, started).setup().get();
        ListView listView = list.getListView();
        // The list holds exactly two languages, English then Indonesian, so item 1 picks
        // Indonesian.
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals(LanguageManager.SupportLanguage.ENGLISH, listView.getAdapter().getItem(0));
        assertEquals(LanguageManager.SupportLanguage.INDONESIAN, listView.getAdapter().getItem(1));

        shadowOf(listView).performItemClick(1);
        // Picking an item finishes the list with a result, read from its shadow below.
        assertTrue(list.isFinishing());
        shadowOf(login).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        // The returned result switches the flag, the button label and the language code sent to
        // the API in one go.
        assertEquals(R.drawable.login_button_language_id,
                imageRes(login.findViewById(R.id.gamehall_login_country)));
        assertEquals("Masuk", ((Button) login.findViewById(R.id.gamehall_login_confirm)).getText().toString());
        assertEquals("IN", LanguageManager.getInstance().getCurrentLanguageApiName());
    }

    @Test
    public void hotlineButtonsDialTheirNumbers() throws Exception {
        Activity activity = start();
        // The two arrays are parallel: buttons[i] must dial numbers[i], and each click's intent is
        // taken with getNextStartedActivity before the next click.
        int[] buttons = {R.id.gamehall_login_call, R.id.gamehall_login_call_left, R.id.gamehall_login_call_right};
        String[] numbers = {"tel:5550100003", "tel:5550100001", "tel:5550100002"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent dial = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals(numbers[i], dial.getDataString());
        }
    }

    @Test
    public void signupOpensTheSignupPage() throws Exception {
        Activity activity = start();
        activity.findViewById(R.id.gamehall_signup_confirm).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(JdbSignupActivity.class.getName(), started.getComponent().getClassName());
        // The signup page loads the join page on the API host with the current language code, EN
        // here.
        ActivityController<JdbSignupActivity> controller = Robolectric.buildActivity(JdbSignupActivity.class, started).setup();
        WebView web = controller.get().findViewById(R.id.wv_browser);
        assertEquals(HttpConfig.ApiHost + "pl/dr/join.jsp?lang=EN", shadowOf(web).getLastLoadedUrl());
        // A link to another host loads without the page's bridge; the signup host's pages have it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.invalid/terms");
        assertNull(shadowOf(web).getJavascriptInterface("app"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, HttpConfig.ApiHost + "pl/dr/done.jsp");
        assertEquals(HttpConfig.ApiHost + "pl/dr/done.jsp", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("app") != null);

        // A load error while the page is in the background shows its dialog when the page is back.
        controller.pause().saveInstanceState(new Bundle()).stop();
        // The dialog is asked for while the page is stopped, after its state was saved.
        controller.get().showDialog(controller.get().getString(R.string.gh_could_not_connect_to_host));
        // Nothing shows while stopped; the text is held until postResume, after which it is found.
        assertNull(AppHost.dialogText(controller.get()));
        controller.restart().start().resume().postResume();
        assertEquals(controller.get().getString(R.string.gh_could_not_connect_to_host), AppHost.dialogText(controller.get()));
    }

    @Test
    public void goldFingerSequenceOpensTheLogOverlay() throws Exception {
        // The controller is kept so the login screen can be stepped through its lifecycle
        // alongside the signup pages.
        ActivityController<? extends Activity> login = AppHost.launch(null);
        Activity activity = login.get();
        View left = activity.findViewById(R.id.logger_left_finger);
        View right = activity.findViewById(R.id.logger_right_finger);
        assertFalse(Logger.isEnabled());

        // The sequence is eight taps in this order: left, left, right, right, left, right, left,
        // right; Logger is off before it and on after it.
        for (View finger : new View[]{left, left, right, right, left, right, left, right}) {
            finger.performClick();
        }

        assertTrue(Logger.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logger_log).getVisibility());

        // The signup page opens over the login screen, a second page over it opens and closes, then the signup page
        // closes: the overlay shows the log again.
        activity.findViewById(R.id.gamehall_signup_confirm).performClick();
        Intent signup = shadowOf(activity).getNextStartedActivity();
        // These calls replay Android's order when one activity opens over another: the lower one
        // pauses, the new one is set up, then the lower one stops; closing runs the same steps the
        // other way round.
        login.pause();
        ActivityController<JdbSignupActivity> first = Robolectric.buildActivity(JdbSignupActivity.class, signup).setup();
        login.stop();
        first.pause();
        ActivityController<JdbSignupActivity> second = Robolectric.buildActivity(JdbSignupActivity.class, signup).setup();
        first.stop();
        second.pause();
        first.restart().start().resume();
        second.stop().destroy();
        first.pause();
        login.restart().start().resume();
        first.stop().destroy();
        // A line logged after the login screen is back must appear in the overlay's text once the
        // main looper has run.
        Logger.i("back on the login screen");
        AppHost.idle();
        assertTrue(((TextView) activity.findViewById(R.id.logger_log)).getText().toString().contains("back on the login screen"));
        // Opening it also turned the login version check off: both are process-wide, so put them back.
        Logger.disable();
        LoginManager.getInstance().setCheckLoginVersion(true);
    }
}
