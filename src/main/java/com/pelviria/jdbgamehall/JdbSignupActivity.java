/*
 * Shows the signup web page for the current app language in a WebView with a loading overlay and a
 * JavaScript bridge named "app", through which the page can close the screen. It records the
 * language at start and on pause. On resume it re-applies the app language if it changed or
 * differs from the device locale. A main-frame load failure hides the page and shows a dialog
 * whose confirm button closes the activity; the home button also closes it.
 */
package com.pelviria.jdbgamehall;

import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.utillibs.screen.FullScreenBugWorkaround;
import com.pelviria.viewlibs.ButtonEntity;
import com.pelviria.viewlibs.CommonDialog;
import com.pelviria.viewlibs.ScoreboardController;

import java.util.Locale;

import tw.com.obdalio.BaseActivity;
import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.showgirl.controller.DialogController;

public class JdbSignupActivity extends BaseActivity implements ScoreboardController.ScoreboardListener, FullScreenBugWorkaround.FullScreenCallback {
    /**
     * Signup URL with the current language's API name filled into the configured template; its
     * host decides which pages get the bridge.
     */
    private String mUrl = "";
    private View mProgress;
    private FullScreenBugWorkaround fullScreenBugWorkaround;
    private WebView wv_browser;
    /**
     * Language seen when last created or paused, compared in checkLanguage to detect a change made
     * while this screen was away.
     */
    private LanguageManager.SupportLanguage mCurrentLanguage;
    /**
     * Forwarded every lifecycle callback below alongside the activity's own.
     */
    private DialogController mDialogController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gamehall_signup);
        fullScreenBugWorkaround = FullScreenBugWorkaround.assistActivity(this);
        fullScreenBugWorkaround.setListener(this);

        // Built before initialUI, which loads this URL into the WebView.
        mUrl = String.format(HttpConfig.ApiUrl.signup_url, LanguageManager.getInstance().getCurrentLanguageApiName());
        mCurrentLanguage = LanguageManager.getInstance().getCurrentLanguage();

        mDialogController = new DialogController();

        initialUI();
        checkLanguage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDialogController.onResume();
        // The language may have been changed on another screen while paused; the value stored in
        // onPause is compared here.
        checkLanguage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDialogController.onPause();
        mCurrentLanguage = LanguageManager.getInstance().getCurrentLanguage();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mDialogController.onPostResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDialogController.onDestroy();
        // Child views are removed before destroy(); after destroy() the WebView cannot be used
        // again.
        wv_browser.removeAllViews();
        wv_browser.destroy();
    }

    /**
     * compare Language set in application with system setting
     * switch language if not the same
     */
    private void checkLanguage() {
        LanguageManager.SupportLanguage lang = LanguageManager.getInstance().getCurrentLanguage();
        // Returns early only when the language is unchanged and its locale equals the device
        // default; for example, the same language with a device locale for another country still
        // switches.
        if (lang == mCurrentLanguage) {
            if (mCurrentLanguage.getLocale().equals(Locale.getDefault())){
                return;   // language (customize) is same as system language (not call update)
            }
        }
        switchLanguage(lang);
    }

    /**
     * Applies the given language and updates the configuration.
     */
    private void switchLanguage(LanguageManager.SupportLanguage lang) {
        Configuration sysConfig = LanguageManager.getInstance().changeLanguage(lang, getApplicationContext());
        // changeLanguage returns the updated configuration, which is passed straight to
        // onConfigurationChanged so this activity receives it.
        onConfigurationChanged(sysConfig);
    }


    @Override
    public void onKeyboardShow() {

    }

    @Override
    public void onKeyboardHidden() {

    }

    @Override
    public void onClickHome(View v) {
        finish();
    }

    @Override
    public void onClickSetting(View v) {

    }

    private void initialUI() {
        mProgress = findViewById(R.id.loading_layout);
        // The overlay stays visible until onPageFinished hides it; the error path does not hide
        // it.
        mProgress.setVisibility(View.VISIBLE);
        wv_browser = (WebView) findViewById(R.id.wv_browser);
        wv_browser.setBackgroundColor(Color.TRANSPARENT);
        initWebView(wv_browser);
    }

    public void showDialog(String str){
        final CommonDialog dialog = CommonDialog.getInstance(str);

        View.OnClickListener div = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        };

        // Confirm both dismisses the dialog and finishes the activity, so confirming always leaves
        // this screen.
        dialog.setPositiveBtn(new ButtonEntity(0, R.string.dialog_button_confirm), div);

        mDialogController.showDialog(this, dialog);
    }

    private void initWebView(final WebView web) {
        WebSettings webSettings = web.getSettings();
        // JavaScript and DOM storage are on for the signup page and its bridge; wide viewport with
        // overview mode fits the page to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);

        web.setWebChromeClient(new WebChromeClient());
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // From API 23 this also fires for failing subresources, so only a main-frame
                // failure hides the page and shows the dialog.
                if (!request.isForMainFrame()) {
                    return;
                }
                web.setVisibility(View.INVISIBLE);
                showDialog(getString(R.string.gh_could_not_connect_to_host));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads inside this WebView instead of an external browser. The bridge
                // serves the signup page's own host only: a page on another host loads without it.
                String host = Uri.parse(mUrl).getHost();
                if (host != null && host.equals(Uri.parse(url).getHost())) {
                    view.addJavascriptInterface(new JavaScriptInterface(), "app");
                } else {
                    view.removeJavascriptInterface("app");
                }
                // Adding or removing the interface takes effect on the next page load, which this
                // loadUrl starts. For example, a link on the signup host keeps the bridge, while
                // any other host, or none, loses it. Returning true stops the WebView's own
                // navigation.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgress.setVisibility(View.GONE);
            }
        });


        // Added before the first load so the initial signup page already has the bridge;
        // clearCache(false) drops cached content but keeps disk files.
        web.addJavascriptInterface(new JavaScriptInterface(), "app");
        web.clearCache(false);
        web.loadUrl(mUrl);
    }

    @Keep
    private class JavaScriptInterface {
        @JavascriptInterface
        public void closeFullView() {
            // Bridge calls come on a background thread, so back handling is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }
    }
}
