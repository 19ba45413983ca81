/*
 * Runs commands on a WebView from Handler messages. The message's what picks the action, and arg1
 * and obj carry its data: visibility, screen orientation, page loads, download progress passed to
 * page script, an update dialog and a close call into the page. The WebView is held weakly, so
 * once it has been collected every message is dropped.
 */
package tw.com.obdalio.showgirl.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.pelviria.networklibs.download.TransferInfo;
import com.pelviria.networklibs.download.TransferStatus;

import java.lang.ref.WeakReference;
import java.util.Locale;

import tw.com.obdalio.manager.SettingManager;
import tw.com.obdalio.showgirl.dialog.UpdateDialog;

public class WebViewHandler implements Handler.Callback {

    private static final String TAG = "WebViewHandler";

    static final int HANDLE_ACTION_SET_PROGRESS_VISIBLE = -1;
    static final int HANDLE_ACTION_SET_WEBVIEW_VISIBLE = 0;
    static final int HANDLE_ACTION_SET_ORIENTATION = 1;
    static final int HANDLE_ACTION_UPDATE_PROGRESS = 3;
    static final int HANDLE_ACTION_SHOW_UPGRADE_DIALOG = 4;
    public static final int HANDLE_ACTION_LOAD_PAGE = 5;
    static final int HANDLE_ACTION_KEEP_ALIVE_STOP = 6;

    /**
     * Weak, so a queued message does not keep the WebView and its activity alive.
     */
    private WeakReference<WebView> mRef;

    public WebViewHandler(WebView webView) {
        mRef = new WeakReference<>(webView);
    }

    @Override
    public boolean handleMessage(Message msg) {
        WebView mWebView;
        mWebView = mRef.get();
        // Returning true marks the message as handled, so the Handler's own handleMessage does not
        // run for it.
        if(mWebView == null)
            return true;
        switch (msg.what){
            case HANDLE_ACTION_SET_WEBVIEW_VISIBLE:
                // An arg1 of 0 hides the view with GONE; any other value shows it.
                mWebView.setVisibility(msg.arg1 == 0 ? View.GONE : View.VISIBLE);
                break;

            // arg1 carries the orientation constant, and the WebView's context must be an Activity
            // for the cast.
            case HANDLE_ACTION_SET_ORIENTATION:
                ((Activity) mWebView.getContext()).setRequestedOrientation(msg.arg1);
                break;

            case HANDLE_ACTION_LOAD_PAGE:
                if (msg.getData() != null) {
                    mWebView.loadUrl((String) msg.obj);
                    // An arg1 of 1 also clears the back history after the load is started.
                    if (msg.arg1 == 1) {
                        mWebView.clearHistory();
                    }
                }
                break;

            case 2: // test webview hardware accel
                Log.d(TAG, "hardwareAccelerated = " + mWebView.isHardwareAccelerated());
                break;

            // Example: arg1 3, file "pack.zip" and progress 42.5 send
            // goDownloadProgress(3,42.500000,'pack'), and a failure sends
            // goDownloadProgress(3,-1,'pack'). Locale.ENGLISH keeps the decimal point a dot.
            case HANDLE_ACTION_UPDATE_PROGRESS:
                TransferInfo info = (TransferInfo) msg.obj;
                if (info.getStatus() == TransferStatus.Failed) {
                    mWebView.loadUrl(String.format(Locale.ENGLISH, "javascript:appBridge.goDownloadProgress(%d,%s,'%s')",
                            msg.arg1, "-1", info.getFileName().replace(".zip", "")));
                }else{
                    mWebView.loadUrl(String.format(Locale.ENGLISH, "javascript:appBridge.goDownloadProgress(%d,%f,'%s')",
                            msg.arg1, info.getProgressPercent(), info.getFileName().replace(".zip", "")));
                }
                break;

            // The WebView's context must be a FragmentActivity to reach its fragment manager.
            case HANDLE_ACTION_SHOW_UPGRADE_DIALOG:
                String content = (String) msg.obj;
                UpdateDialog dialog = UpdateDialog.getInstance(content, SettingManager.getInstance().getAppIconRes());
                dialog.show(((FragmentActivity) mWebView.getContext()).getSupportFragmentManager(), "update");
                break;

            case HANDLE_ACTION_KEEP_ALIVE_STOP:
                mWebView.loadUrl("javascript:OnClose()");
                break;
            default:
                break;
        }

        // Returning false lets the Handler also run its own handleMessage after this one.
        return false;
    }
}
