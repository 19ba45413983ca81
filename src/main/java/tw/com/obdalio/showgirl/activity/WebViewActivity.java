/*
 * Hosts an HTML5 game hall in a full-screen WebView. onCreate reads the page address from the
 * launching intent, sets up the WebView with JavaScript, DOM storage and an "Android" bridge
 * object, copies the session cookies from HttpConfig and loads the page. Native code calls page
 * functions by loading javascript: URLs (sound, keyboard, close, reload, game download status),
 * while the page reaches native code through the bridge. A Handler wrapping a WebViewHandler
 * receives numbered messages from broadcasts, downloads and retry actions. Listeners and the
 * notification mediator are registered in onResume and removed in onPause, and onDestroy tears the
 * WebView down before stopping the keep-alive task.
 */
package tw.com.obdalio.showgirl.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.networklibs.download.DownloadListener;
import com.pelviria.networklibs.download.TaskCenter;
import com.pelviria.networklibs.download.TransferInfo;
import com.pelviria.utillibs.InternetUtil;
import com.pelviria.utillibs.logger.Logger;
import com.pelviria.utillibs.logger.LoggerController;
import com.pelviria.viewlibs.ButtonEntity;
import com.pelviria.viewlibs.CommonDialog;
import com.pelviria.viewlibs.JumboToast;

import tw.com.obdalio.BaseActivity;
import tw.com.obdalio.external.UnityGameApp;
import tw.com.obdalio.gamecore.interfaces.IWebView;
import tw.com.obdalio.gameresource.adapter.UserInfoAdapter;
import tw.com.obdalio.gameresource.viewcontroller.BroadcastController;
import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.showgirl.R;
import tw.com.obdalio.showgirl.controller.DialogController;
import tw.com.obdalio.showgirl.dialog.UnityDialogHelper;

public class WebViewActivity extends BaseActivity implements BroadcastController.Callback, DownloadListener, LoggerController.ILogCallback, IWebView {

    /**
     * Intent extra holding the page address; onCreate requires it, and shouldOverrideUrlLoading
     * compares its host with each navigation target.
     */
    public static final String INTENT_URL = "INTENT_URL";
    /**
     * Boolean extra read in onActivityResult; when true, a result for request code 777 also
     * finishes this activity.
     */
    public static final String INTENT_FLAG_CLOSE_MPS = "INTENT_FLAG_CLOSE_MPS";
    /**
     * Result code set when onCreate finds no network and when CustomWebClient finishes the
     * activity after a load or HTTP error.
     */
    public static final int RESULT_CODE_NO_INTERNET = 100;
    public static final int RESULT_CODE_SERVER_ERROR = 404;
    public static final int RESULT_CODE_NORMAL_LOGOUT = 9;
    protected WebView mWebView;

    /**
     * Time of the last back press that only showed the exit toast; zero means none yet.
     */
    private long lastBackPassTime = 0;
    /**
     * Page sound state captured by isSoundOn while pausing and reapplied in onResume.
     */
    private boolean h5SoundOn;

    /**
     * Address whose arrival in onWebUrlChange ends the keep-alive task; null until
     * setHomeReloadUrl is called, and a null value never matches.
     */
    private String reloadurl;
    /**
     * The single running heartbeat task, or null when none runs.
     */
    private KeepAliveAsyncTask heartBeatTask;
    /**
     * Whether the last layout pass saw the soft keyboard, so the page hears of it hiding only once
     * per showing.
     */
    private boolean isKeyboardShowing;
    private Handler mHandler;
    private View loadingView;
    private DialogController mDialogController;
    private BroadcastController mController;

    private static final String TAG = "WebViewActivity";
    private LoggerController mLogController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_html5);
        mController = new BroadcastController(this, this);
        mController.onCreate();
        mDialogController = new DialogController();
        mLogController = new LoggerController(this, this);
        // Must be found before initWebView, because CustomWebClient keeps this view to fade it out
        // after the first page loads.
        loadingView = findViewById(R.id.gh_loading_background);
        String url = getIntent().getStringExtra(INTENT_URL);

        // A missing URL extra aborts creation with an exception instead of showing a blank page.
        if (url == null) {
            throw new RuntimeException("no url");
        }
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.setBackgroundColor(0);
        mWebView.setBackgroundResource(R.drawable.gh_new_bg);
        initWebView(mWebView);
        initCookie();
        mWebView.loadUrl(url);
        keepScreen();
        // The Handler exists only from here on, which is why sendMessage checks it for null.
        mHandler = new Handler(new WebViewHandler(mWebView));

        // Without a network, message 0 is sent, a dialog whose confirm button finishes the
        // activity is shown, and the caller gets RESULT_CODE_NO_INTERNET.
        if (!InternetUtil.isNetworkAvailable(this)) {
            mHandler.sendEmptyMessage(0);
            showDialog(getString(R.string.gh_could_not_connect_to_host), true);
            setResult(RESULT_CODE_NO_INTERNET);
        }
    }

    private void keepScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        Logger.i("WebViewActivity SessionId :" + HttpConfig.SessionId);
        // A SessionId containing ';' is split and each part set as its own cookie on ApiHost; for
        // example "a=1;b=2" gives two setCookie calls, "a=1" and "b=2". A null SessionId sets
        // nothing.
        if (HttpConfig.SessionId != null && HttpConfig.SessionId.contains(";")) {
            String[] cookies = HttpConfig.SessionId.split(";");
            for (String cookie : cookies) {
                cookieManager.setCookie(HttpConfig.ApiHost, cookie);
            }
        } else if (HttpConfig.SessionId != null) {
            cookieManager.setCookie(HttpConfig.ApiHost, HttpConfig.SessionId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDialogController.onResume();
        mController.onResume();
        mWebView.onResume();
        // isSoundOn muted the page while pausing, so a page that had sound on gets
        // closeSound(false) here to turn it back on.
        if (h5SoundOn) setH5Sound(true);
        checkLanguage();
        TaskCenter.getInstance().setNotificationMediator(this);
        // Paired with the removal in onPause so the keyboard listener runs only while the activity
        // is in front.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void checkLanguage() {
        LanguageManager.getInstance().changeToSettingLanguage(this);
    }

    @Override
    protected void onPause() {
        mDialogController.onPause();
        mController.onPause();
        // Asks the page for its sound state, then mutes it; the result arrives later through the
        // callback.
        isSoundOn();
        mWebView.onPause();
        TaskCenter.getInstance().setNotificationMediator(null);
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mDialogController.onPostResume();
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) mWebView.getParent()).removeAllViews();
        mDialogController.onDestroy();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
        // mWebView is already null here, so stopKeepAlive only stops the heartbeat and skips the
        // OnClose() call.
        stopKeepAlive();
        super.onDestroy();
    }

    @SuppressLint("AddJavascriptInterface")
    private void initWebView(WebView web) {
        // This client is replaced by the one set below, because a WebView keeps only the last
        // chrome client.
        web.setWebChromeClient(new WebChromeClient());
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setTextZoom(100);
        // Appends a marker to the default user agent, which every request from this WebView then
        // carries.
        settings.setUserAgentString(settings.getUserAgentString() + " /JDBApp");
        web.setWebViewClient(new CustomWebClient(loadingView));
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        web.setWebChromeClient(new WebChromeClient() {
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                Log.d("Http", "close window" + window.getOriginalUrl());
            }
        });
        // Registered for the first page; shouldOverrideUrlLoading later adds or removes it by host
        // on each navigation.
        web.addJavascriptInterface(getJavascriptInterface(), "Android");
    }

    /**
     * Overridable factory for the bridge object; each call returns a new instance, and one is made
     * on every same-host navigation.
     */
    protected Html5GameInterface getJavascriptInterface() {
        return new Html5GameInterface(this);
    }

    /**
     * The page opens in this screen; initCookie hands it the session of HttpConfig, which is the one given.
     */
    @Override
    public Intent generateIntent(Context context, String sessionId, String url) {
        // getClass() makes a subclass build an intent for itself; only the URL is put into the
        // intent.
        return new Intent(context, getClass()).putExtra(INTENT_URL, url);
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2500 ms exit. For example, a press at 0 ms shows the toast, a press
        // at 2000 ms exits, but a press at 3000 ms shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPassTime < 2500) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.gamehall_ask_exit, Toast.LENGTH_SHORT).show();
            lastBackPassTime = System.currentTimeMillis();
        }
    }

    private void isSoundOn() {
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.evaluateJavascript("javascript:isSoundOn()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // Any value other than the text true, including null or an undefined result,
                    // counts as sound off.
                    h5SoundOn = value != null && Boolean.parseBoolean(value);
                    // The callback can arrive after onDestroy set mWebView to null, so the page is
                    // muted only while the view still exists.
                    if (mWebView != null) setH5Sound(false);
                }
            });
        } else {
            // Below API 19 the function runs but returns no value, so h5SoundOn keeps its previous
            // state and the page is not muted here.
            mWebView.loadUrl("javascript:isSoundOn()");
        }
    }

    public void startKeepAlive(String url, String token) {
        // A second call while a task runs is ignored, even with a different url or token, until
        // stopKeepAlive clears the field.
        if (heartBeatTask == null) {
            heartBeatTask = new KeepAliveAsyncTask(url, token);
            // The thread-pool executor keeps the heartbeat from blocking other AsyncTasks on the
            // default serial executor.
            heartBeatTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void setHomeReloadUrl(String reloadurl) {
        this.reloadurl = reloadurl;
    }

    public void onWebUrlChange(String newUrl) {
        // Only an exact string match with reloadurl stops the heartbeat.
        if (heartBeatTask != null && newUrl.equals(reloadurl)) {
            stopKeepAlive();
        }
    }

    private void stopKeepAlive() {
        if (heartBeatTask != null) {
            heartBeatTask.stopHeartBeat();
            heartBeatTask = null;
        }
        if (mWebView != null) {
            // Tells the page the session is closing; skipped once the WebView has been destroyed.
            mWebView.loadUrl("javascript:OnClose()");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its request code, schedules message 0 with arg1 set to 1
        // after 500 ms.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(0, 1, 0), 500);
        if (requestCode == 777) {
            stopKeepAlive();
            if (getIntent().getBooleanExtra(INTENT_FLAG_CLOSE_MPS, false)) finish();
        }
    }

    private void setH5Sound(boolean isOn) {
        // The page function takes the opposite flag: setH5Sound(true) loads closeSound(false).
        mWebView.loadUrl("javascript:closeSound(" + !isOn + ")");
    }

    @Override
    public void sendMessage(TransferInfo info) {
        if (mHandler != null) {
            // Forwards download progress as message 3, with the machine type in arg1 and the
            // TransferInfo as obj.
            mHandler.obtainMessage(3, info.getMachineType(), 0, info).sendToTarget();
        }
    }

    @Override
    public void onGoldFingerOpen() {
        Log.d(TAG, "onGoldFingerOpen");
        Toast.makeText(this, "歡迎進入工程模式，3秒內不關閉您的手機將啟動自爆程式", Toast.LENGTH_LONG).show();
    }

    /**
     * Static, so it holds no activity reference; it reaches the activity through the view's
     * context, which must be a WebViewActivity.
     */
    private static class CustomWebClient extends WebViewClient {
        /**
         * Makes the fade-in run only for the first page that finishes loading.
         */
        private boolean isFirstLoad = true;
        private View loadingView;

        CustomWebClient(View loadingView) {
            this.loadingView = loadingView;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Losing the network during navigation stops the load and finishes the activity with
            // RESULT_CODE_NO_INTERNET.
            if (!InternetUtil.isNetworkAvailable(view.getContext())) {
                view.stopLoading();
                onReceivedError(RESULT_CODE_NO_INTERNET, view);
            } else {
                WebViewActivity activity = (WebViewActivity) view.getContext();
                // Lets the activity stop the heartbeat when the reload address is reached.
                activity.onWebUrlChange(url);
                // The bridge serves the app's own pages only: a page on another host loads without it.
                if (haveSameDomain(HttpConfig.ApiHost, url) || haveSameDomain(activity.getIntent().getStringExtra(INTENT_URL), url)) {
                    view.addJavascriptInterface(activity.getJavascriptInterface(), "Android");
                } else {
                    view.removeJavascriptInterface("Android");
                }
                view.loadUrl(url);
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only errors on the current page's host close the activity; failures on other hosts
            // are ignored.
            if (haveSameDomain(view.getUrl(), failingUrl)) {
                onReceivedError(errorCode, view);
            }
        }

        private boolean haveSameDomain(String url1, String url2) {
            String host = url1 == null ? null : Uri.parse(url1).getHost();
            return host != null && url2 != null && host.equals(Uri.parse(url2).getHost());
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The API 23 variant, applying the same host rule to the request URL.
            if (haveSameDomain(view.getUrl(), request.getUrl().toString())) {
                onReceivedError(error.getErrorCode(), view);
            }
        }

        /**
         * Both error paths end here: logs the code, sets RESULT_CODE_NO_INTERNET and finishes.
         */
        private void onReceivedError(int errorCode, WebView view) {
            Logger.e("Web Error : " + errorCode);
            ((Activity) view.getContext()).setResult(RESULT_CODE_NO_INTERNET);
            ((Activity) view.getContext()).finish();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
            // Only status 400 or above on responses whose MIME type contains "script" or
            // "document" closes the activity; a 404 image is ignored, while a 500 on
            // text/javascript finishes it.
            if (errorResponse.getStatusCode() >= 400) {
                String mimeType = errorResponse.getMimeType();
                if (mimeType != null && (mimeType.contains("script") || mimeType.contains("document"))) {
                    Logger.e(request.getUrl().toString() + " : " + errorResponse.getStatusCode());
                    ((Activity) view.getContext()).setResult(RESULT_CODE_NO_INTERNET);
                    ((Activity) view.getContext()).finish();

                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.setVisibility(View.VISIBLE);
            if (isFirstLoad) {
                isFirstLoad = false;
                //第一次载入完成，显示开场页面
                view.setAlpha(0);
                view.animate().alpha(1).setDuration(1000);
                if (loadingView != null) {
                    loadingView.animate().alpha(0).setDuration(1000).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            loadingView.setVisibility(View.GONE);
                            // Dropping the view reference is final, because isFirstLoad keeps the
                            // fade from running again.
                            loadingView = null;
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
            }
        }
    }

    protected void loadPage(String url) {
        mWebView.loadUrl(url);
    }

    protected void enableGoldFinger(final boolean isShow) {
        // Posted to the UI thread so callers on other threads can use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    mLogController.enableGoldFinger();
                } else {
                    mLogController.disableGoldFinger();
                }
            }
        });
    }

    void showRetryDialog() {
        // Reapplies the current language before reading the string, so the message matches the
        // chosen language.
        LanguageManager.getInstance().changeLanguage(LanguageManager.getInstance().getCurrentLanguage(),this);
        String msg = getString(R.string.gh_could_not_connect_to_host);
        final String btnStrs = "Reconnect";
        final CommonDialog dialog = CommonDialog.getInstance(msg);
        dialog.setPositiveBtn(new ButtonEntity(0, UnityDialogHelper.getButtonTextRes(btnStrs)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onRetryClick();
            }
        });
        mDialogController.showDialog(WebViewActivity.this, dialog);
    }


    void checkUnityToWeb(String gameList) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                String result = null;
                // A null or "undefined" list gives a null result, so the page receives
                // goReceiverUnityStatus(null).
                if (params[0] != null && !"undefined".equals(params[0])) {
                    JsonArray gameList = new Gson().fromJson(params[0], JsonArray.class);
                    for (int i = 0; i < gameList.size(); i++) {
                        JsonObject gameItem = gameList.get(i).getAsJsonObject();
                        int machineType = gameItem.getAsJsonPrimitive("machineType").getAsInt();
                        // Each item gains mType copied from machineType, plus needDownload; for
                        // example {"machineType":5,"amd5":"x"} becomes
                        // {"machineType":5,"amd5":"x","mType":5,"needDownload":…}.
                        gameItem.addProperty("mType", machineType);
                        try {
                            String md5 = gameItem.getAsJsonPrimitive("amd5").getAsString();
                            gameItem.addProperty("needDownload", UnityGameApp.isNeedDownloadBundle(WebViewActivity.this, machineType, md5));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A missing amd5 or a failed check counts as no download needed
                            // instead of aborting the whole list.
                            gameItem.addProperty("needDownload", false);
                        }
                    }
                    result = gameList.toString();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String checkList) {
                super.onPostExecute(checkList);
                if (mWebView != null) {
                    // The JSON text is placed directly into the call, so the array reaches the
                    // page as an array literal.
                    mWebView.loadUrl("javascript:appBridge.goReceiverUnityStatus(" + checkList + ")");
                }
            }
        }.execute(gameList);
    }

    public Handler getHandler() {
        return mHandler;
    }

    private void onRetryClick() {
        // With a network, message 0 with arg1 set to 1 is sent and the page's reloadPage runs;
        // without one, the activity simply finishes.
        if (InternetUtil.isNetworkAvailable(WebViewActivity.this)) {
            mHandler.obtainMessage(0, 1, 0).sendToTarget();
            mWebView.loadUrl("javascript:reloadPage()");
        } else {
            finish();
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Runs on every layout pass; while the keyboard stays up, keyboardPopup() is sent on
            // each pass, but userTapBack() only once after it hides.
            if (isKeyboardShown(mWebView.getRootView())) {
                isKeyboardShowing = true;
                callWebKeyboardStatus(true);
            } else if (isKeyboardShowing) {
                isKeyboardShowing = false;
                callWebKeyboardStatus(false);
            }
        }
    };

    /**
     * 是否有键盘弹出
     */
    private boolean isKeyboardShown(View rootView) {
        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 40;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        // The 40 dp threshold is scaled by density; at density 3 the keyboard counts as shown once
        // the root's bottom lies more than 120 px below the visible frame.
        return heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * dm.density;
    }

    /**
     * 通知webView当前软键盘状态
     */
    private void callWebKeyboardStatus(boolean isShowing) {
        if (mWebView != null) {
            if (isShowing) {
                mWebView.loadUrl("javascript:keyboardPopup()");
            } else {
                mWebView.loadUrl("javascript:userTapBack()");
            }
        }
    }

    @Override
    public void onMultiLogin(Intent intent, String errorMsg) {
        // Each broadcast status callback posts message 0 to the Handler.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onDisconnect(Intent intent, String errorMsg) {
        mHandler.sendEmptyMessage(0);
        // The dialog's confirm button finishes the activity after a disconnect.
        showDialog(errorMsg, true);
    }
    @Override
    public void onLock(Intent intent) {
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onSuspend() {
        Intent intent = new Intent();
        intent.putExtra("SUSPEND", true);
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onNormalStatus() {

    }
    @Override
    public void onCashInOut(String message) {
        JumboToast.showMessage(WebViewActivity.this, message);
    }

    @Override
    public void onUpdateUserInfo(UserInfoAdapter entity) {

    }

    void showDialog(String msg, final boolean isFinishActivity) {

        final CommonDialog dialog = CommonDialog.getInstance(msg);
        dialog.setPositiveBtn(new ButtonEntity(0, R.string.dialog_button_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only dialogs created with isFinishActivity true close the activity on confirm.
                if (isFinishActivity)
                    WebViewActivity.this.finish();
            }
        });
        mDialogController.showDialog(WebViewActivity.this, dialog);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the chosen language after a configuration change.
        checkLanguage();
    }

}
