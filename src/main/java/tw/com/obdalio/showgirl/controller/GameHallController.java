/*
 * Coordinates a game-hall activity's dialog controller, keep-alive service binding and broadcast
 * controller by forwarding every lifecycle call to all three, always in that order. When the bound
 * KeepAliveService connects it hands over a binder, and later calls read user info or start slot
 * and fish downloads through it. Activity results either send an account transfer request, log the
 * user out for certain result codes, or log out when the binder reports that the hall must close.
 * The hosting activity is held through a weak reference and fetched with get() each time it is
 * used.
 */
package tw.com.obdalio.showgirl.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.Gson;
import com.pelviria.ghapimodel.TransferAccountWebService;
import com.pelviria.networklibs.WebEngine;
import com.pelviria.utillibs.StringUtil;
import com.pelviria.viewlibs.ButtonEntity;
import com.pelviria.viewlibs.CommonDialog;

import java.lang.ref.WeakReference;

import tw.com.obdalio.GameHallLauncher;
import tw.com.obdalio.gameresource.viewcontroller.BroadcastController;
import tw.com.obdalio.gameresource.viewcontroller.ViewController;
import tw.com.obdalio.showgirl.KeepAliveService;
import tw.com.obdalio.showgirl.R;
import tw.com.obdalio.showgirl.activity.WebViewActivity;
import tw.com.obdalio.showgirl.gamelist.GameHallActivity;

public class GameHallController
        implements ViewController, DialogAvailable {

    private static final int REQ_AG_GAME   = 546;
    private static final int REQ_UNITY_ATY = 978;
    private static final int REQ_WEB_GAME  = 211;

    private BroadcastController mBroadcastController;
    private ServiceController   mServiceController;
    private DialogController mDialogController     = new DialogController();
    /**
     * Filled only in onServiceConnected, so it stays null until the service binds; isUpdateBar and
     * getUserInfo check for that.
     */
    private KeepAliveService.AliveBinder mBinder;
    private WeakReference<GameHallActivity> mContext;


    /**
     * mConnect is a field initializer, so it already exists when the constructor body passes it to
     * the service controller; the connection is set here, before any onStart can bind with it.
     */
    public GameHallController(GameHallActivity context,
                              BroadcastController.Callback callback) {
        mBroadcastController = new BroadcastController(context, callback);
        mServiceController = new ServiceController<>(context, KeepAliveService.class);
        mServiceController.setConnection(mConnect);
        mContext = new WeakReference<>(context);
    }

    @Override
    public void onCreate() {
        mDialogController.onCreate();
        mServiceController.onCreate();
        mBroadcastController.onCreate();
    }

    @Override
    public void onStart() {
        mDialogController.onStart();
        mServiceController.onStart();
        mBroadcastController.onStart();
    }

    @Override
    public void onResume() {
        mDialogController.onResume();
        mServiceController.onResume();
        mBroadcastController.onResume();
    }

    @Override
    public void onPostResume() {
        mDialogController.onPostResume();
        mServiceController.onPostResume();
        mBroadcastController.onPostResume();
    }

    @Override
    public void onPause() {
        mDialogController.onPause();
        mServiceController.onPause();
        mBroadcastController.onPause();
    }

    @Override
    public void onStop() {
        mDialogController.onStop();
        mServiceController.onStop();
        mBroadcastController.onStop();
    }

    @Override
    public void onDestroy() {
        mDialogController.onDestroy();
        mServiceController.onDestroy();
        mBroadcastController.onDestroy();
    }

    /**
     * Request codes 881 and 789 are handled by value only; a 789 result logs out with the returned
     * intent only when resultCode is 7.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_AG_GAME:
                requestTransfer();
                break;
            case 881:
                onChangePwdResult(resultCode, data);
                break;
            case 789:
                if (resultCode == 7) {
                    mContext.get().logout(data);
                }
                break;
        }

        // Runs after the switch for every request code, including REQ_UNITY_ATY from
        // startWebActivity, which has no case of its own.
        if (mBinder != null && mBinder.isNeedCloseGameHall()) {
            mContext.get().logout(mBinder.getLastBroadcastIntent());
        }
    }

    /**
     * Fires a TransferAccountWebService built with 0 through the shared WebEngine; no response is
     * handled here.
     */
    private void requestTransfer() {
        TransferAccountWebService service = new TransferAccountWebService(0);
        WebEngine.getInstance().request(service);
    }

    /**
     * Only resultCode 1 logs out and clears GameHallLauncher.isDisconnectRetry; any other result
     * is ignored.
     */
    private void onChangePwdResult(int resultCode, Intent data) {
        if (resultCode == 1) {
            mContext.get().logout(data);
            GameHallLauncher.isDisconnectRetry = false;
        }
    }

    @Override
    public void showDialog(FragmentActivity activity, DialogFragment dialog) {
        mDialogController.showDialog(activity, dialog);
    }

    private void showFinishDialog(String message) {
        showDialog(message, true);
    }

    /**
     * Builds a one-button dialog whose confirm click always dismisses it and, when
     * isFinishActivity is true, also finishes the hall activity.
     */
    private void showDialog(String msg, final boolean isFinishActivity) {
        final CommonDialog dialog = CommonDialog.getInstance(msg);
        dialog.setPositiveBtn(new ButtonEntity(0, R.string.dialog_button_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isFinishActivity) mContext.get().finish();
            }
        });

        mDialogController.showDialog(mContext.get(), dialog);
    }

    private ServiceConnection mConnect = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBinder = (KeepAliveService.AliveBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Shows the could-not-connect message as a finish dialog only while the activity is
            // still reachable, so confirming it closes the hall.
            if (mContext.get() != null) {
                showFinishDialog(mContext.get().getString(R.string.gh_could_not_connect_to_host));
            }
        }
    };


    public void downloadSlot(int machineType) {
        mBinder.downloadSlot(machineType);
    }

    public void initialDownloadFish(int machineType) {
        mBinder.initialDownloadFish(machineType);
    }

    /**
     * True only when the service is connected, has a last user info, and that info's balance
     * string is not empty.
     */
    public boolean isUpdateBar() {
        return mBinder != null && mBinder.getLastUserInfo() != null && !StringUtil.isEmptyString(mBinder.getLastUserInfo().getBalance());
    }

    /**
     * Serialises the binder's last user info with Gson; returns null before the service connects.
     */
    public String getUserInfo() {
        if (mBinder == null) return null;
        return new Gson().toJson(mBinder.getLastUserInfo());
    }

    /**
     * Returns the same fixed string whatever context is passed.
     */
    public static String captureVersion(Context c) {
        return "2.10023.4";
    }

    /**
     * The URL travels in the INTENT_URL extra; the result comes back under REQ_UNITY_ATY.
     */
    public void startWebActivity(Activity context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("INTENT_URL", url);
        context.startActivityForResult(intent, REQ_UNITY_ATY);
    }
}
