/*
 * Listens for session and account broadcasts while a screen is resumed and turns each into a
 * Callback call. onResume registers one receiver for the configured actions with
 * LocalBroadcastManager, and also with the Context when setRegisterBroadcast(true) was called;
 * onPause unregisters both. User-info updates are parsed from JSON and mapped from account status
 * to lock, suspend or normal callbacks.
 */
package tw.com.obdalio.gameresource.viewcontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.pelviria.utillibs.logger.Logger;

import java.lang.ref.WeakReference;

import tw.com.obdalio.gameresource.adapter.UserInfoAdapter;
import tw.com.obdalio.gameresource.adapter.UserInfoPlusEntity;

public class BroadcastController implements ViewController {
    /**
     * Held weakly so the controller does not keep the context alive; get() returns null once it is
     * collected, and every register and unregister call goes through it.
     */
    private WeakReference<Context> mContext;
    private Callback callback;
    private String[] actions;
    private boolean isRegisterBroadcast;

    /**
     * Defaults to the six actions the receiver's switch handles; any other action passed to the
     * second constructor is registered but ignored.
     */
    public BroadcastController(Context context, Callback callback) {
        this(context, callback, "KeepAliveService.ACTION_ON_DISCONNECT",
                "KeepAliveService.ACTION_ON_MULTI_LOGIN", "KeepAliveService.ACTION_ON_LOCK",
                "KeepAliveService.UPDATE_USER_INFO", "KeepAliveService.ACTION_LOGOUT", "cash_in_out");
    }

    public BroadcastController(Context context, Callback callback, String... actions) {
        mContext = new WeakReference<>(context);
        this.callback = callback;
        this.actions = actions;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        registerLocalReceiver();
    }

    @Override
    public void onPostResume() {

    }

    @Override
    public void onPause() {
        unregisterReceiver();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(mContext.get()).unregisterReceiver(localReceiver);
        }
    }

    /**
     * Created with the controller, so it is never null and the same instance is registered and
     * unregistered each time.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                // The extras key repeats the action name; its JSON becomes a UserInfoPlusEntity
                // that is passed to onUpdateUserInfo before its status is checked.
                case "KeepAliveService.UPDATE_USER_INFO": {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        String json = bundle.getString("KeepAliveService.UPDATE_USER_INFO");
                        UserInfoPlusEntity entity = new Gson().fromJson(json, UserInfoPlusEntity.class);
                        callback.onUpdateUserInfo(entity);
                        handleUserStatus(intent, entity);
                    }
                    break;
                }
                // Both checks run on one intent, so a logout carrying a message and the disconnect
                // flag fires onMultiLogin and then onDisconnect.
                case "KeepAliveService.ACTION_LOGOUT":
                    checkMultiLogin(intent);
                    checkDisconnect(intent);
                    break;
                case "KeepAliveService.ACTION_ON_MULTI_LOGIN":
                    // Unlike the logout path, these two cases read extras without a null check, so
                    // the intent must carry extras.
                    callback.onMultiLogin(intent, intent.getExtras().getString("BUNDLE_INTENT_LOGOUT_MESSAGE"));
                    break;
                case "KeepAliveService.ACTION_ON_DISCONNECT":
                    callback.onDisconnect(intent, intent.getExtras().getString("BUNDLE_INTENT_LOGOUT_MESSAGE"));
                    break;
                case "KeepAliveService.ACTION_ON_LOCK":
                    callback.onLock(intent);
                    break;
                case "cash_in_out":
                    String msg = intent.getStringExtra("cash_in_out_msg");
                    callback.onCashInOut(msg);
                    break;
            }
        }
    };

    private void registerLocalReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext.get());
        IntentFilter intentFilter = new IntentFilter();
        if (actions != null) {
            for (String action : actions) {
                intentFilter.addAction(action);
            }
        }
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
        if (isRegisterBroadcast) {
            // Only senders that hold the app's own signature permission, the app itself, reach it.
            mContext.get().registerReceiver(localReceiver, intentFilter,
                    mContext.get().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Must be set before onResume and left unchanged until onPause, since unregisterReceiver
     * removes the Context registration only when the flag is true and Context.unregisterReceiver
     * throws for a receiver that is not registered.
     */
    public void setRegisterBroadcast(boolean bool) {
        isRegisterBroadcast = bool;
    }

    /**
     * Example: status 9999 with error key ACCOUNT_LOCKED forces account status 1 and so onLock,
     * whatever value the entity held before.
     */
    private void handleUserStatus(Intent intent, UserInfoAdapter userInfo) {
        // 當帳號狀態值為錯誤碼9999時 ErrorKey為ACCOUNT_LOCKED則執行帳號被鎖定
        if (userInfo.getStatus().equals("9999") && userInfo.getErrorKey().equals("ACCOUNT_LOCKED")) {
            userInfo.setAccountStatus(1);
        }
        // 3 is treated like 1; any value other than 1, 2 or 3 counts as normal.
        switch (userInfo.getAccountStatus()) {
            case 1: // 帳號被鎖
            case 3:
                callback.onLock(intent);
                break;
            case 2: // 停用
                callback.onSuspend();
                break;
            default:
                callback.onNormalStatus();
                break;
        }
    }

    private void checkDisconnect(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            boolean isDisconnect = bundle.getBoolean("BUNDLE_INTENT_DISCONNECT_BOOLEAN");
            if (isDisconnect) {
                Logger.i("onDisconnect");
                callback.onDisconnect(intent, bundle.getString("BUNDLE_INTENT_LOGOUT_MESSAGE"));
            }
        }
    }

    private void checkMultiLogin(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            String message = intent.getExtras().getString("BUNDLE_INTENT_LOGOUT_MESSAGE");
            if (message != null) {
                Logger.i("onMultiLogin");
                callback.onMultiLogin(intent, message);
            }
        }
    }

    /**
     * Also called from onPause; onDestroy repeats only the local unregistration.
     */
    public void unregisterReceiver() {
        LocalBroadcastManager.getInstance(mContext.get()).unregisterReceiver(localReceiver);
        if (isRegisterBroadcast) {
            mContext.get().unregisterReceiver(localReceiver);
        }
    }

    public interface Callback {
        void onDisconnect(Intent intent, String logoutMessage);
        void onMultiLogin(Intent intent, String logoutMessage);
        void onNormalStatus();
        void onSuspend();
        void onLock(Intent intent);
        void onUpdateUserInfo(UserInfoAdapter userInfo);
        void onCashInOut(String cashInOutMsg);
    }
}
