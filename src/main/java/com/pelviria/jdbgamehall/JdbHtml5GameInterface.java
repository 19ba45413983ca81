/*
 * Bridges the HTML5 game page's JavaScript calls for logout and page reload into the hosting
 * web-view activity. It holds the activity only weakly, so a logout call after the activity is
 * gone does nothing. Both reload and an online logout build the hall's index URL for the current
 * language and server type and post it to the activity's handler.
 */
package com.pelviria.jdbgamehall;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.pelviria.utillibs.InternetUtil;
import com.pelviria.utillibs.logger.Logger;

import java.lang.ref.WeakReference;

import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.showgirl.activity.Html5GameInterface;
import tw.com.obdalio.showgirl.activity.WebIndexUrlMaker;

class JdbHtml5GameInterface extends Html5GameInterface {
    private WeakReference<JdbWebViewActivity> mRef = null;

    JdbHtml5GameInterface(JdbWebViewActivity activity) {
        super(activity);
        mRef = new WeakReference<JdbWebViewActivity>(activity);
    }

    @Override
    @JavascriptInterface
    public void logout() {
        JdbWebViewActivity activity = mRef.get();
        if (activity == null) {
            return;
        }
        // Without a network the activity closes with result code 100 for its caller; with one, the
        // page is sent back to the hall index instead.
        boolean isLogin = InternetUtil.isNetworkAvailable(activity);
        if (!isLogin) {
            activity.setResult(100);
            activity.finish();
        } else {
            gotoHome();
        }
    }

    private void gotoHome() {
        JdbWebViewActivity activity = mRef.get();
        String lang = LanguageManager.getInstance().getCurrentLanguageApiName();
        // The version tag is left empty while logging is enabled, so debug runs request the index
        // without it.
        Uri uri = WebIndexUrlMaker.createIndexUrl(Logger.isEnabled() ? "" : "XA2.10023.4", BuildConfig.ServerType, lang, true, false);
        // JavaScript interface calls arrive off the UI thread, so the URL goes through the
        // activity's handler as message 5 with arg1 1 instead of touching the WebView directly.
        activity.getHandler().obtainMessage(5, 1, 0, uri.toString()).sendToTarget();
    }

    @JavascriptInterface
    public void reloadPage() {
        Logger.i("reloadPage");
        if (mRef.get() != null && mRef.get().getHandler() != null) {
            gotoHome();
        } else {
            Logger.e("Error, the context is lost");
        }
    }
}
