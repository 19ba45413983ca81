/*
 * Checks that BroadcastController turns broadcast intents into Callback calls. A recording
 * callback appends one string per call to a shared list, and send clears that list, posts a local
 * broadcast, lets the main looper run through AppHost.idle, and returns a copy. The first test
 * asserts the exact callbacks, in order, for user-info, multi-login, disconnect, lock, logout and
 * cash broadcasts while resumed, and that none arrive after onPause. The second turns on global
 * registration and checks that another installed package's broadcast reaches no callback, while
 * one addressed to the app's own package does.
 */
package tw.com.obdalio.gameresource.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.content.LocalBroadcastManager;

import com.pelviria.jdbgamehall.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tw.com.obdalio.gameresource.adapter.UserInfoAdapter;

@RunWith(RobolectricTestRunner.class)
public class BroadcastControllerTest {

    /**
     * Written by the callback and read by send and the second test; cleared before each broadcast,
     * so a result holds only that broadcast's callbacks.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Each method records its name plus the argument it carries, so the assertions check both
     * which callback ran and with what; Intent arguments are not recorded.
     */
    private final BroadcastController.Callback callback = new BroadcastController.Callback() {
        @Override
        public void onDisconnect(Intent intent, String logoutMessage) {
            calls.add("disconnect " + logoutMessage);
        }

        @Override
        public void onMultiLogin(Intent intent, String logoutMessage) {
            calls.add("multiLogin " + logoutMessage);
        }

        @Override
        public void onNormalStatus() {
            calls.add("normal");
        }

        @Override
        public void onSuspend() {
            calls.add("suspend");
        }

        @Override
        public void onLock(Intent intent) {
            calls.add("lock");
        }

        @Override
        public void onUpdateUserInfo(UserInfoAdapter userInfo) {
            // The userInfo helper always sends balance "12.50", so every update entry reads
            // "update 12.50".
            calls.add("update " + userInfo.getBalance());
        }

        @Override
        public void onCashInOut(String cashInOutMsg) {
            calls.add("cash " + cashInOutMsg);
        }
    };

    /**
     * The callbacks one local broadcast brings.
     */
    private List<String> send(Intent intent) {
        // Without clearing, callbacks from the previous send would show up in this result.
        calls.clear();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        // LocalBroadcastManager delivers through a handler on the main looper, so the list stays
        // empty until the looper runs.
        AppHost.idle();
        // A copy, so the next send's clear cannot change a list an assertion still holds.
        return new ArrayList<>(calls);
    }

    /**
     * Builds the JSON by plain concatenation with no escaping, which works for the quote-free
     * values used here; for example ("0000", 1, "") gives
     * {"status":"0000","acctStatus":1,"err_key":"","balance":"12.50"}.
     */
    private static Intent userInfo(String status, int acctStatus, String errKey) {
        return new Intent("KeepAliveService.UPDATE_USER_INFO").putExtra("KeepAliveService.UPDATE_USER_INFO",
                "{\"status\":\"" + status + "\",\"acctStatus\":" + acctStatus + ",\"err_key\":\"" + errKey
                        + "\",\"balance\":\"12.50\"}");
    }

    @Test
    public void broadcastsWhileResumedBecomeTheirCallbacks() {
        BroadcastController controller = new BroadcastController(RuntimeEnvironment.getApplication(), callback);
        // Sends only reach the callback after onResume; the last assertion shows that onPause
        // stops them.
        controller.onResume();

        // User info: the update, then its account status (1 and 3 locked, 2 suspended, 9999 ACCOUNT_LOCKED locked).
        assertEquals(Arrays.asList("update 12.50", "normal"), send(userInfo("0000", 0, "")));
        assertEquals(Arrays.asList("update 12.50", "lock"), send(userInfo("0000", 1, "")));
        assertEquals(Arrays.asList("update 12.50", "suspend"), send(userInfo("0000", 2, "")));
        assertEquals(Arrays.asList("update 12.50", "lock"), send(userInfo("0000", 3, "")));
        // acctStatus is 0 here, yet the result is lock: the 9999 status with the ACCOUNT_LOCKED
        // key decides it.
        assertEquals(Arrays.asList("update 12.50", "lock"), send(userInfo("9999", 0, "ACCOUNT_LOCKED")));

        assertEquals(Arrays.asList("multiLogin elsewhere"), send(new Intent("KeepAliveService.ACTION_ON_MULTI_LOGIN")
                .putExtra("BUNDLE_INTENT_LOGOUT_MESSAGE", "elsewhere")));
        assertEquals(Arrays.asList("disconnect gone"), send(new Intent("KeepAliveService.ACTION_ON_DISCONNECT")
                .putExtra("BUNDLE_INTENT_LOGOUT_MESSAGE", "gone")));
        assertEquals(Arrays.asList("lock"), send(new Intent("KeepAliveService.ACTION_ON_LOCK")));
        // The service's logout (maintenance) ends the session with its message.
        assertEquals(Arrays.asList("multiLogin maintaining"), send(new Intent("KeepAliveService.ACTION_LOGOUT")
                .putExtra("BUNDLE_INTENT_LOGOUT_MESSAGE", "maintaining")));
        assertEquals(Arrays.asList("cash Deposit: 5"), send(new Intent("cash_in_out").putExtra("cash_in_out_msg", "Deposit: 5")));

        // Paused, it hears nothing.
        controller.onPause();
        // Resumed, this same intent gave update and lock; paused, the list is empty.
        assertEquals(Arrays.asList(), send(userInfo("0000", 1, "")));
    }

    @Test
    public void withGlobalBroadcastsOnAnotherAppsBroadcastIsNotHeard() throws Exception {
        BroadcastController controller = new BroadcastController(RuntimeEnvironment.getApplication(), callback);
        // Set before onResume, which is where the test expects the controller to register.
        controller.setRegisterBroadcast(true);
        controller.onResume();

        // Another installed app's broadcast.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        // Installing the package lets createPackageContext find it rather than throw
        // NameNotFoundException.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        // send is not used in this test, so the list is cleared by hand.
        calls.clear();
        RuntimeEnvironment.getApplication().createPackageContext(other.packageName, 0)
                .sendBroadcast(new Intent("KeepAliveService.ACTION_ON_LOCK"));
        AppHost.idle();
        // The sender's package differs from the app's, so nothing is recorded.
        assertEquals(Arrays.asList(), calls);
        // The app's own broadcast is heard.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("KeepAliveService.ACTION_ON_LOCK")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // Global broadcasts are delivered through the main looper too, so it must run before the
        // check.
        AppHost.idle();
        assertEquals(Arrays.asList("lock"), calls);
        // Paused at the end so the receivers registered on resume are released.
        controller.onPause();
    }
}
