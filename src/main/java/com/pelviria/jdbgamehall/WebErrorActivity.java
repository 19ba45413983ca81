/*
 * Opens the web index in JdbWebViewActivity when a network is available, or otherwise shows a
 * client error message with a retry button. The web view's result code decides what happens next:
 * 9 retries, 404 shows a server error without retry, 100 shows the client error with retry, and
 * any other code closes this screen.
 */
package com.pelviria.jdbgamehall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelviria.utillibs.InternetUtil;
import com.pelviria.utillibs.logger.Logger;

import tw.com.obdalio.BaseActivity;
import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.showgirl.activity.WebIndexUrlMaker;

public class WebErrorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_error);

        if (InternetUtil.isNetworkAvailable(this)) {
            startWebView(true);
        } else {
            setErrorView(getString(R.string.gh_web_client_error), true);
        }

    }

    /**
     * When logging is off the version parameter is "XA2.10023.4"; with logging on it stays empty.
     */
    private void startWebView(boolean isShowLoading) {
        String lang = LanguageManager.getInstance().getCurrentLanguageApiName();

        String version = "";

        if (!Logger.isEnabled()) {
            version = "XA2.10023.4";
        }

        Uri uri = WebIndexUrlMaker.createIndexUrl(version, "hp", lang, true, false);
        Intent intent = JdbWebViewActivity.getStartIntent(this, uri.toString(), isShowLoading);
        // Request code 88 marks results from this web view.
        startActivityForResult(intent, 88);

    }

    /**
     * Also called with a null view from onActivityResult. When offline it does nothing and the
     * error view stays as it is.
     */
    public void retry(View view) {
        if (InternetUtil.isNetworkAvailable(this)) {
            startWebView(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 88) {
            switch (resultCode) {
                // On a retry the loading indicator is not shown again.
                case 9:
                    retry(null);
                    break;
                case 404:
                    setErrorView(getString(R.string.gh_web_server_error), false);
                    break;
                case 100:
                    setErrorView(getString(R.string.gh_web_client_error), true);
                    break;
                default:
                    finish();
                    break;
            }
        }
    }

    /**
     * Only the retry button changes visibility; the message text is always shown.
     */
    @SuppressWarnings("ConstantConditions")
    private void setErrorView(String msg, boolean isShowRetry) {

        ((TextView) findViewById(R.id.webErrorMsg)).setText(msg);
        findViewById(R.id.retryButton).setVisibility(isShowRetry ? View.VISIBLE : View.GONE);
    }

}
