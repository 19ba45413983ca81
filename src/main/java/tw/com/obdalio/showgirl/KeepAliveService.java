/*
 * Runs a background poller that requests the user's account info every three seconds. It resets or
 * counts failures on each reply and turns server error keys into multi-login, maintenance, lock or
 * disconnect broadcasts, then logs out and stops itself. Deposit and withdraw transactions in each
 * reply become localized messages passed to CashInOutCoontroller. Clients bind through AliveBinder
 * to read the last reply, the close flag and the last broadcast, and to receive download progress,
 * which a Handler relays to their listeners. Polling only begins after ACTION_START_KEEP_ALIVE,
 * which builds and starts the poller.
 */
package tw.com.obdalio.showgirl;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;
import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.ghapimodel.TransactionEntity;
import com.pelviria.ghapimodel.UserInfoPlusEntity;
import com.pelviria.ghapimodel.UserInfoPlusWebService;
import com.pelviria.ghapimodel.adapter.UserInfoAdapter;
import com.pelviria.loginmanager.LoginManager;
import com.pelviria.networklibs.WebEngine;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;
import com.pelviria.networklibs.download.DownloadListener;
import com.pelviria.networklibs.download.TransferInfo;
import com.pelviria.networklibs.download.TransferStatus;
import com.pelviria.utillibs.StringUtil;
import com.pelviria.utillibs.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import tw.com.obdalio.core.DownloadSlotAgent;
import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.showgirl.controller.CashInOutCoontroller;

public class KeepAliveService extends Service implements DownloadListener {

    /**
     * Number of consecutive failed user-info requests that triggers onDisconnect. The count resets
     * on any non-null reply.
     */
    private static final int MAX_FAILED_TIMES = 5;
    private static final int NORMAL_CHECK_INTERVAL = 8000;
    /**
     * Pause in milliseconds after each poll, so a request that takes 500 ms gives roughly one
     * request every 3.5 s.
     */
    private static final int USER_INFO_CHECK_INTERVAL = 3000;
    public static int keepAliveRequestInterval = NORMAL_CHECK_INTERVAL;
    private static final int ERROR_CHECK_INTERVAL = 1000;
    private String TAG = KeepAliveService.class.getSimpleName();

    /**
     * Handed to every client in onBind, so all clients share one binder.
     */
    private IBinder mBinder = new AliveBinder();
    /**
     * Replaced by a new service object on every userInfoRequest call.
     */
    private WebService mUserInfoWebService;
    /**
     * The current poller. initThreads replaces it, and its loop and interrupt handler compare
     * against this field.
     */
    private Thread userInfoThread;
    private boolean isStopKeepAlive;

    /**
     * Consecutive failures, changed only in the request callbacks.
     */
    private int userInfoFailTimes;
    /**
     * Duration in milliseconds of the previous poll cycle, not a timestamp. It is passed into the
     * next request's service object.
     */
    private long lastResponseTime;

    /**
     * Set by every terminal path (disconnect, lock, logout, a poller error or an interrupt of the
     * current poller) and never cleared. Clients read it through isNeedCloseGameHall.
     */
    private boolean needCloseApp;
    /**
     * Latest non-null reply, read by the binder for the lock check and getLastUserInfo.
     */
    private UserInfoPlusEntity mLastUserInfo;

    /**
     * Created lazily by sendBroadcast and reused for every broadcast.
     */
    private Intent broadcastIntent;
    /**
     * Created on the first registerListener call. Until then the Handler drops progress messages.
     */
    private List<WrapListener> listenerList;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void initThreads() {
        // Interrupting the old poller makes its sleep throw, which ends its loop. Only the current
        // poller sets needCloseApp when interrupted.
        Thread oldThread = userInfoThread;
        userInfoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop exits only through break. A failed or timed-out request has already
                // been counted toward MAX_FAILED_TIMES by onRequestFailed. Other exceptions, and an
                // interrupt of the current poller, flag the app for closing and end polling.
                while (userInfoThread.isAlive()) {
                    try {
                        long startMillis = System.currentTimeMillis();
                        try {
                            userInfoRequest();
                        } catch (ExecutionException | TimeoutException e) {
                            e.printStackTrace();
                        }
                        // Example: a start at 1000 ms and a finish at 1250 ms store 250, which the
                        // next request receives.
                        lastResponseTime = System.currentTimeMillis() - startMillis;
                        // If finishService ran on this thread during the request, the pending
                        // interrupt makes this sleep throw at once and ends the loop.
                        Thread.sleep(USER_INFO_CHECK_INTERVAL);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        if (userInfoThread == Thread.currentThread()) {
                            needCloseApp = true;
                        }
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        needCloseApp = true;
                        break;
                    }
                }
            }
        });
        if (oldThread != null) {
            oldThread.interrupt();
        }

    }

    /**
     * Ignores intents that are null or carry no action.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null && intent.getAction() != null) {
            Logger.i("KeepAliveService.onStartCommand, action=" + intent.getAction());

            switch (intent.getAction()) {
                // Each start action builds a new poller and interrupts the previous one before
                // starting the new one, so only one poller keeps looping.
                case "ACTION_START_KEEP_ALIVE":
                    initThreads();
                    startKeepAliveThread();
                    break;

                case "ACTION_DOWNLOAD_GAME":

                    // A missing extra gives -1, which startDownload ignores.
                    int machineType = intent.getIntExtra("INTENT_INT_MACHINE_TYPE", -1);
                    startDownload(machineType);
                    break;

                //userInfoRequest
                case "KeepAliveService.UPDATE_USER_INFO":
                    // Runs requestSync on a separate worker thread, not on the poller thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                userInfoRequest();
                            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                break;
                default:
            }
        }

        // Returns the base class result for every action.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Download progress comes back through this service's sendMessage, because the service is
     * passed as the listener.
     */
    private void startDownload(int machineType) {
        if(machineType != -1) {
            DownloadSlotAgent.getInstance().downloadSlotGame(this, machineType, this);
        }
    }

    private void startKeepAliveThread() {
        // A thread fresh from initThreads is not alive yet, so it is started here.
        if (!userInfoThread.isAlive()) {
            userInfoThread.start();
        }
    }

    @Override
    public void onDestroy() {
        // Interrupting the current poller also sets needCloseApp, through the poller's interrupt
        // handler.
        if (userInfoThread != null)
            userInfoThread.interrupt();
        super.onDestroy();
    }

    /**
     * 處理被別處登入
     *
     */
    private void onMultiLogin(String fromWhere) {
        Logger.i("onMultiLogin");
        // Reapplies the current language to this context before getString, so the message uses the
        // selected language. An unknown fromWhere leaves from empty in the formatted message.
        LanguageManager.getInstance().changeLanguage(LanguageManager.getInstance().getCurrentLanguage(), this);
        String from = "";
        if ("FROM_MOBILE".equals(fromWhere)) {
            from = getString(R.string.dialog_message_multi_login_from_mobile);
        } else if ("FROM_WEB".equals(fromWhere)) {
            from = getString(R.string.dialog_message_multi_login_from_web);
        } else if ("FROM_UNKNOW".equals(fromWhere)) {
            from = getString(R.string.dialog_message_multi_login_from_unknow);
        }
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_INTENT_LOGOUT_MESSAGE", getString(R.string.dialog_message_multi_login, from));
        bundle.putString("BUNDLE_INTENT_STATUS", "STATUS_MULTI_LOGIN");
        sendBroadcast("KeepAliveService.ACTION_ON_MULTI_LOGIN", bundle);

        finishService();
    }

    /**
     * Broadcasts the maintenance text as a logout and shuts down like the other terminal paths.
     */
    private void onMaintenance() {
        Logger.i("onMaintenance");
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_INTENT_LOGOUT_MESSAGE", getString(R.string.gh_server_maintain));
        sendBroadcast("KeepAliveService.ACTION_LOGOUT", bundle);

        finishService();
    }

    /**
     * Shared by every terminal path: logs out, interrupts the poller, flags the app for closing
     * and stops the service.
     */
    private void finishService() {
        LoginManager.getInstance().logout();
        if (userInfoThread != null) {
            userInfoThread.interrupt();
        }
        needCloseApp = true;
        stopSelf();
    }

    /**
     * Blocks the calling thread until the synchronous request returns. The poller and the
     * UPDATE_USER_INFO worker both call it.
     */
    private void userInfoRequest() throws InterruptedException, ExecutionException, TimeoutException {
        mUserInfoWebService = new UserInfoPlusWebService(new WebServiceListener<UserInfoPlusEntity>() {

            @Override
            public void onRequestSuccess(UserInfoPlusEntity response) {
                // A null reply is counted as a failure with code 200, so it also moves toward
                // MAX_FAILED_TIMES.
                if (response == null) {
                    this.onRequestFailed(new WebError("KeepAlive.UserInfo no response", 200));
                } else {
                    mLastUserInfo = response;
                    // Any non-null reply, even one carrying an error key, resets the
                    // consecutive-failure count.
                    userInfoFailTimes = 0;
                    // Stores the uid in the static HttpConfig field, where every later request can
                    // read it.
                    HttpConfig.uid = response.getUid();
                    // Transactions are processed and user info broadcast only when the reply has
                    // no error key.
                    if (checkUserStatus(response)) {//success
                        Bundle bundle = new Bundle();
                        String data = new Gson().toJson(response);
                        bundle.putString("KeepAliveService.UPDATE_USER_INFO", data);
                        checkCashInOut(response.getTransactionArray());

                        sendBroadcast("KeepAliveService.UPDATE_USER_INFO", bundle);
                    }
                }
            }

            // Returns true only for an empty error key. Any other key runs exactly one terminal
            // handler, each of which ends in finishService.
            private boolean checkUserStatus(UserInfoPlusEntity response) {
                boolean isNormalStatus = true;

                if (!StringUtil.isEmptyString(response.getErrorKey())) {
                    Logger.i(response.getErrorKey());
                    Logger.i(response.getErrorText());

                    switch (response.getErrorKey()) {
                        case "SYSTEM_MULTILOGIN":
                            onMultiLogin(response.getErrorText());
                            break;
                        case "SYSTEM_MAINTENANCE":
                            onMaintenance();
                            break;
                        case "SYSTEM_UNAVAILABLE_ACCOUNT":
                            // This key sends the lock broadcast without the user-info JSON, while
                            // ACCOUNT_LOCKED below includes it.
                            onAccountLocked(new Bundle());
                            break;
                        case "ACCOUNT_LOCKED":
                            Bundle bundle = new Bundle();
                            String data = new Gson().toJson(response);

                            bundle.putString("KeepAliveService.UPDATE_USER_INFO", data);
                            onAccountLocked(bundle);
                            break;
                        // Any unrecognized error key is treated as a disconnect.
                        default:
                            needCloseApp = true;
                            onDisconnect();
                            break;
                    }
                    isNormalStatus = false;
                }
                return isNormalStatus;
            }

            // Returns at once for null or empty lists, before the language is reapplied.
            private void checkCashInOut(List<TransactionEntity> transactionArray) {
                if (transactionArray == null || transactionArray.size() == 0) {
                    return;
                }
                LanguageManager.getInstance().changeLanguage(LanguageManager.getInstance().getCurrentLanguage(), KeepAliveService.this);

                for (TransactionEntity trans : transactionArray) {
                    String msg = "";
                    String sourceTransAction = trans.getTransaction();
                    // The pattern must match the whole string, so only transactions beginning with
                    // "I>" count as deposits.
                    if (sourceTransAction.matches("I\\>.*")) {
                        msg = sourceTransAction.replace("I>", getString(R.string.cash_in_out_deposit));
                    } else if (sourceTransAction.matches("O\\>.*")) {
                        msg = sourceTransAction.replace("O>", getString(R.string.cash_in_out_withdraw));
                    } else {
                        Logger.e("Unhandled transaction: " + sourceTransAction);
                    }
                    // Example: "O>50>0" becomes the withdraw label followed by "50". An unmatched
                    // transaction leaves msg empty, so nothing is sent.
                    msg = msg.replace(">0","");
                    if (!StringUtil.isEmptyString(msg)) {
                        Logger.i(msg);
                        CashInOutCoontroller.cashInOut(KeepAliveService.this, msg);
                    }
                }
            }

            @Override
            public void onRequestFailed(WebError error) {
                Logger.e("UserInfo.onRequestFailed " + error.getMessage());
                userInfoFailTimes++;
                // Example: with four earlier failures, this fifth one reaches 5 and disconnects.
                if (userInfoFailTimes >= MAX_FAILED_TIMES) {
                    needCloseApp = true;
                    onDisconnect();
                }
            }


        }, lastResponseTime);


        WebEngine.getInstance().requestSync(mUserInfoWebService);
    }

    /**
     * Sets the close flag before broadcasting, so a receiver that queries the binder during the
     * broadcast already sees true.
     */
    private void onAccountLocked(Bundle bundle) {
        Logger.i("KeepAliveService.userInfo User Locked");
        needCloseApp = true;
        bundle.putString("BUNDLE_INTENT_LOGOUT_MESSAGE", getString(R.string.dialog_message_locked));

        sendBroadcast("KeepAliveService.ACTION_ON_LOCK", bundle);
        finishService();
    }

    /**
     * The extra boolean lets receivers tell a disconnect apart from other logout broadcasts.
     */
    private void onDisconnect() {
        Logger.i("onDisconnect");
        needCloseApp = true;
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_INTENT_LOGOUT_MESSAGE", getString(R.string.gh_could_not_connect_to_host));
        bundle.putBoolean("BUNDLE_INTENT_DISCONNECT_BOOLEAN", true);
        sendBroadcast("KeepAliveService.ACTION_ON_DISCONNECT", bundle);
        finishService();
    }

    /**
     * Locked when status "9999" comes with the ACCOUNT_LOCKED key, or when the account status is 1
     * or 3.
     */
    private boolean isLastUserLocked(UserInfoPlusEntity entity) {
        return (entity.getStatus().equals("9999") && "ACCOUNT_LOCKED".equals(entity.getErrorKey())) || entity.getAccountStatus() == 1 || entity.getAccountStatus() == 3;
    }

    private void sendBroadcast(String path, Bundle bundle) {
        // One Intent is reused for every broadcast. Action and extras are replaced, so keys from
        // earlier broadcasts do not stay. getLastBroadcastIntent returns this same object.
        if (broadcastIntent == null) {
            broadcastIntent = new Intent();
            broadcastIntent.setPackage(getPackageName());
        }
        // Each intent goes out twice: in-process through LocalBroadcastManager, and as a system
        // broadcast limited to this app's package by setPackage.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastIntent.setAction(path);
        // A null bundle keeps the previous intent's extras.
        if (bundle != null) {
            broadcastIntent.replaceExtras(bundle);
        }
        localBroadcastManager.sendBroadcast(broadcastIntent);
        sendBroadcast(broadcastIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Gives bound clients direct calls into this service instance.
     */
    public class AliveBinder extends Binder {

        KeepAliveService getService() {
            return KeepAliveService.this;
        }

        /**
         * False until a first reply has arrived.
         */
        public boolean isUserLocked() {
            return mLastUserInfo != null && isLastUserLocked(mLastUserInfo);
        }

        public UserInfoAdapter getLastUserInfo() {
            return mLastUserInfo;
        }

        /**
         * Duplicates are allowed, so a listener registered twice is notified twice per message.
         * unregisterListener removes one occurrence.
         */
        public void registerListener(WrapListener listener) {
            if (listenerList == null) {
                listenerList = new ArrayList<>();
            }
            listenerList.add(listener);
        }

        public void unregisterListener(WrapListener listener) {
            if (listenerList != null) {
                listenerList.remove(listener);
            }
        }

        public void downloadSlot(int machineType){
            startDownload(machineType);
        }

        /**
         * Pushes a Pending state at 0 percent to listeners through the same Handler path that real
         * download progress uses.
         */
        public void initialDownloadFish(int machineType) {
            Log.d(TAG,"initialDownloadFish");
            TransferInfo info = new TransferInfo(2);
            info.setMachineType(machineType);
            info.setStatus(TransferStatus.Pending);
            info.setProgressPercent(0f);
            sendMessage(info);
        }

        public boolean isNeedCloseGameHall() {
            return needCloseApp;
        }

        /**
         * Null until the first broadcast. Afterwards it is the same reused intent, holding the
         * latest action and extras.
         */
        public Intent getLastBroadcastIntent() {
            return broadcastIntent;
        }

        public void stopKeepAlive() {
            isStopKeepAlive = true;
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the service.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            // Ignores anything that is not a TransferInfo.
            if (msg == null || msg.obj == null || !(msg.obj instanceof TransferInfo)) {
                return;
            }
            TransferInfo info = (TransferInfo) msg.obj;
            if(listenerList == null){
                return;
            }
            for (WrapListener wrapListener : listenerList) {
                if (wrapListener != null) {
                    wrapListener.onNotifyTransfer(info);
                }
            }
        }
    };

    /**
     * DownloadListener callback. It posts to the Handler so listeners are called on the Handler's
     * thread, not the caller's.
     */
    @Override
    public void sendMessage(TransferInfo info) {
        Message msg = new Message();
        msg.obj = info;
        mHandler.sendMessage(msg);
    }

    /**
     * Receives every TransferInfo, whether it comes from the download agent or from
     * initialDownloadFish.
     */
    public interface WrapListener {
        void onNotifyTransfer(TransferInfo info);
    }
}
