/*
 * Exposes native actions to the page shown in WebViewActivity through @JavascriptInterface
 * methods. Each call looks up the activity through a weak reference, so the bridge does not keep a
 * destroyed activity alive, and many methods do nothing once it is gone. Bridge methods run on a
 * WebView thread rather than the main thread; orientation, update and some error requests are
 * posted to the activity's Handler as messages 1, 4 and 0, while other calls set result codes,
 * write preferences, start game downloads or launches, or open a browser.
 */
package tw.com.obdalio.showgirl.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.pelviria.ghapimodel.GameTicket;
import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.ghapimodel.TicketInfoModel;
import com.pelviria.utillibs.InternetUtil;
import com.pelviria.utillibs.logger.Logger;

import java.lang.ref.WeakReference;

import tw.com.obdalio.core.DownloadSlotAgent;
import tw.com.obdalio.external.MPSGameApp;
import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.showgirl.R;
import tw.com.obdalio.showgirl.dialog.UnityDialogHelper;

public class Html5GameInterface {
    private final static String TAG = "Html5GameInterface";
    /**
     * Weak so the page holding this bridge cannot keep the activity from being collected.
     */
    private WeakReference<WebViewActivity> mRef;

    protected Html5GameInterface(WebViewActivity activity) {
        mRef = new WeakReference<>(activity);
    }

    @JavascriptInterface
    public void closeFullView() {
        if (mRef.get() != null) {
            mRef.get().finish();
        }
    }

    @JavascriptInterface
    public void showErrorMsg(String strKey) {
        Log.d(TAG, "showErrorMsg " + strKey);
        WebViewActivity activity = mRef.get();
        if (activity != null) {
            // Two keys get dedicated handling; any other key is turned into message text by
            // UnityDialogHelper.
            switch (strKey) {
                case "YourBalanceIsInsufficient":
                    activity.showDialog(activity.getString(R.string.gh_balance_insufficient), false);
                    break;
                case "CouldntConnectToHost":
                    activity.showRetryDialog();
                    break;
                default:
                    // Every other key posts message 0 to the handler before the dialog is shown,
                    // and sets result 100 when the device is offline.
                    activity.getHandler().sendEmptyMessage(0);
                    String msg = UnityDialogHelper.getMessage(activity, strKey);
                    activity.showDialog(msg, true);
                    if (!InternetUtil.isNetworkAvailable(activity))
                        activity.setResult(100);
                    break;
            }
        }
    }

    /**
     * Has no body, so a call from the page has no effect.
     */
    @Deprecated
    @JavascriptInterface
    public void openUnityGame(String gameUrl, int machinetype, String token, String uid, String lang) {

    }

    @JavascriptInterface
    public void saveSoundMemo(boolean isSoundOn) {
        Logger.i("saveSoundMemo " + isSoundOn);
        if (mRef.get() != null) {
            // Writes to the "NativeSetting" preferences in mode 0 (private), marking the sound
            // memo as already shown and storing the sound state; apply writes to disk
            // asynchronously.
            mRef.get().getSharedPreferences("NativeSetting", 0).edit().putBoolean("isShowSoundMemo", false)
                    .putBoolean("isSoundOn", isSoundOn).apply();
        }
    }

    @JavascriptInterface
    public void startDownloadUnity(String gameName, int machineType, String downloadUrl) {
        Logger.i("startDownloadUnity " + gameName + machineType + downloadUrl);
        // The activity reference is passed twice, once as the context and once as the last
        // argument, with no null check.
        DownloadSlotAgent.getInstance().downloadSlotGame(mRef.get(), machineType, downloadUrl, gameName, mRef.get());
    }

    @Deprecated
    @JavascriptInterface
    public void checkUntiyNeedDownload(String jsonData) {
        if (mRef.get() != null)
            mRef.get().checkUnityToWeb(jsonData);
    }

    @JavascriptInterface
    public void logout() {
        Logger.i("logout");
        Activity activity = mRef.get();
        if (activity != null) {
            // The result code returned to the caller depends on connectivity: 100 when offline, 9
            // otherwise.
            if (!InternetUtil.isNetworkAvailable(activity)) {
                activity.setResult(100);
            } else {
                activity.setResult(9);

            }
            // Skips finish when the activity is already finishing.
            if (!mRef.get().isFinishing())
                mRef.get().finish();
        }
    }

    @JavascriptInterface
    public void setOrientation(int orientation) {
        Log.d(TAG, "setOrientation " + orientation);
        if (mRef.get() != null && mRef.get().getHandler() != null) {
            // The orientation value travels in the message's arg1.
            mRef.get().getHandler().obtainMessage(1, orientation, 0).sendToTarget();
        }
    }

    @JavascriptInterface
    public void retry() {
        Logger.i("retry");
        // Acts only when offline, returning result 100 and closing; with a network connection this
        // method does nothing.
        if (!InternetUtil.isNetworkAvailable(mRef.get())) {
            Log.d(TAG, "No internet, finish it");
            mRef.get().setResult(100);
            mRef.get().finish();
        }
    }

    @JavascriptInterface
    public void showAlert(String msg, final String fun) {
        Logger.i("showAlert : " + msg);
        final Activity activity = mRef.get();
        if (activity != null) {
            AlertDialog.Builder b = new AlertDialog.Builder(activity);
            // The dialog cannot be cancelled by back or touch; only the "exit" value attaches a
            // listener that finishes the activity, so any other value leaves a confirm button that
            // just dismisses the dialog.
            b.setMessage(msg).setCancelable(false);
            DialogInterface.OnClickListener clickListener = null;
            if ("exit".equals(fun)) {
                clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                };
            }
            b.setPositiveButton(R.string.dialog_button_confirm, clickListener);
            b.show();
        }
    }

    @JavascriptInterface
    public void openMpsGame(int machinetype, String ticket, String lang, String uid) {
        Logger.i("openMpsGame : " + machinetype + ", lang : " + lang);
        if (mRef.get() != null) {
            // uid is stored in the static HttpConfig before the launch, so later code reading
            // HttpConfig sees it.
            HttpConfig.uid = uid;
            // these two machine types take a parsed ticket instead of the raw one
            if (machinetype == 38 || machinetype == 37) {
                // The ticket string is JSON for a GameTicket; parseTicket's result replaces the
                // raw ticket in the launch call below.
                GameTicket mGameTicket = new Gson().fromJson(ticket, GameTicket.class);
                TicketInfoModel ticketInfoModel = new TicketInfoModel(mGameTicket, uid, machinetype, lang);
                ticketInfoModel.setGameType(3);
                MPSGameApp.launchActivity(mRef.get(), machinetype, ticketInfoModel.parseTicket(), lang, false);
            } else {
                MPSGameApp.launchActivity(mRef.get(), machinetype, ticket, lang, false);
            }

        }
    }


    @JavascriptInterface
    public void UpdateAppVersion(String message, String url) {
        Logger.i("updateAppVersion : " + message + ", " + url);
        if (mRef.get() != null && mRef.get().getHandler() != null) {
            // Only the URL is passed on, as the message object; the message text is logged and not
            // sent.
            mRef.get().getHandler().obtainMessage(4, 0, 0, url).sendToTarget();
        }
    }

    @JavascriptInterface
    public void showGoldFinger(boolean enable) {
        Logger.i("showGoldFinger : " + enable);
        mRef.get().enableGoldFinger(enable);
    }

    @JavascriptInterface
    public void updateLang(String newLang) {
        Logger.i("updateLang : " + newLang);
        LanguageManager.getInstance().changeLanguageByWeb(newLang, mRef.get());
    }

    @JavascriptInterface
    public void startKeepAliveInApp(String token, String homeUrl, String reloadUrl) {
        Logger.i("startKeepAliveInApp : " + homeUrl);
        // The reload URL is stored before the keep-alive starts.
        mRef.get().setHomeReloadUrl(reloadUrl);
        mRef.get().startKeepAlive(homeUrl, token);
    }

    @JavascriptInterface
    public void popUpBrowser(String url) {
        // The URL is handed to whatever app handles ACTION_VIEW; if no app does, startActivity
        // throws ActivityNotFoundException.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        mRef.get().startActivity(i);
    }
}
