/*
 * Shows a web page inside a fragment. getInstance stores a URL pattern in the arguments and
 * onCreate reads it back. onViewCreated hands the WebView to initWebView, which fills the pattern
 * with the current language, replaces all cookies with the session cookies for the API host, and
 * loads the page with a cookie header. The hosting activity must implement
 * SettingDialogFragment.SettingToggle; announcements are turned off while the view exists and
 * turned back on when it is destroyed. A main-frame load error hides the page and shows a dialog
 * whose confirm button backs out, and the page's "app" bridge can back out the same way.
 */
package tw.com.obdalio.showgirl.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.utillibs.logger.Logger;
import com.pelviria.viewlibs.ButtonEntity;
import com.pelviria.viewlibs.CommonDialog;

import java.util.HashMap;
import java.util.Map;

import tw.com.obdalio.manager.GoogleAnalyticsManager;
import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.showgirl.R;
import tw.com.obdalio.showgirl.setting.SettingDialogFragment;

public class WebViewFragment extends Fragment {
private static final String BUNDLE_STRING_URL = "BUNDLE_STRING_URL";
    final String TAG = WebViewFragment.class.getSimpleName();
    /**
     * URL pattern from the arguments; it goes through String.format with the language API name, so
     * a single %s marks where that name goes, and a missing argument yields "".
     */
    private String mUrl;
    /**
     * Host activity, cast in onAttach and cleared in onDetach, so it can only be used between
     * those two calls.
     */
    protected SettingDialogFragment.SettingToggle callback;
    private WebView webView;
    private ScrollView scrollView;
    private LinearLayout ll_view;
    private View mProgress;

    /**
     * The fragment manager keeps the arguments across recreation, so the URL survives where a
     * constructor field would not.
     */
    public static Fragment getInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_STRING_URL, url);
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    /**
     * Failing here means onCreateView and onDestroyView can call the callback without checking its
     * type.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof SettingDialogFragment.SettingToggle) {
            callback = (SettingDialogFragment.SettingToggle) context;
        }else{
            throw new ClassCastException("Sport need callback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getArguments().getString(BUNDLE_STRING_URL, "");
        GoogleAnalyticsManager.getInstance().showScreen(getClass().getName());
    }

    /**
     * Turns off TBS bar updates and announcements before inflating, but onDestroyView restores
     * only announcements. A zero colour makes the WebView background transparent, and the loading
     * view stays shown until onPageFinished hides it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        callback.setTBSBarUpdate(false);
        callback.setShowAnnounce(false);
        View view = inflater.inflate(R.layout.fragment_web_report, container, false);
        webView = (WebView) view.findViewById(R.id.webView);
        webView.setBackgroundColor(0);
        scrollView = (ScrollView) view.findViewById(R.id.sl_view);
        ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
        mProgress = view.findViewById(R.id.loading_layout);
        mProgress.setVisibility(View.VISIBLE);
        mProgress = view.findViewById(R.id.loading_layout);
        mProgress.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * The delayed task sizes the inner LinearLayout and the WebView to the ScrollView's height.
     * The 200 ms wait lets a layout pass run first, since getHeight returns 0 before the
     * ScrollView is measured. Changing the height field alone does not relayout, hence the
     * setLayoutParams calls.
     */
    @Override
    public void onResume() {
        super.onResume();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                ll_view.getLayoutParams().height = scrollView.getHeight();
                ll_view.setLayoutParams(ll_view.getLayoutParams());
                webView.getLayoutParams().height = scrollView.getHeight();
                webView.setLayoutParams(webView.getLayoutParams());
            }
        }, 200);
    }

    /**
     * findViewById on a view checks the view itself first, so a matching id returns the same
     * WebView held in the field.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WebView webView = (WebView) this.webView.findViewById(R.id.webView);
        initWebView(webView);
    }

    /**
     * Announcements are restored before super runs; the WebView is then emptied and destroyed, so
     * it must not be used after this point.
     */
    @Override
    public void onDestroyView() {
        callback.setShowAnnounce(true);
        super.onDestroyView();

        webView.removeAllViews();
        webView.destroy();
    }


    /**
     * Confirming the dialog dismisses it and presses back on the activity, which leaves this page.
     */
    private void showIntentDialog(int resId) {

        final CommonDialog dialog = CommonDialog.getInstance(getActivity().getString(resId));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().onBackPressed();
            }
        };
        dialog.setPositiveBtn(new ButtonEntity(0, R.string.dialog_button_confirm), listener);
        dialog.show(getActivity().getSupportFragmentManager(), "Dialog");

    }

    /**
     * The client, settings, cookies and bridge are all in place before the final loadUrl, so the
     * start page is fetched with the session and can call the bridge.
     */
    private void initWebView(WebView web) {
        web.setWebChromeClient(new WebChromeClient());
        WebSettings mWebSettings = web.getSettings();
        //能与Javascript交互
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setDomStorageEnabled(true);
        // One header map serves the first load and every later navigation to a session host; it is
        // captured by the client below.
        final Map<String, String> additionalHttpHeaders = new HashMap<>();
        additionalHttpHeaders.put("cookie", HttpConfig.SessionId);
        // Example: a pattern ending in "lang=%s" with the language API name "en" becomes
        // "lang=en". startUrl is also the reference host for isSessionUrl.
        final String startUrl = String.format(mUrl, LanguageManager.getInstance().getCurrentLanguageApiName());
        web.clearCache(false);
        web.setVerticalScrollBarEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            // On API 21 and above, the session is written into the header map of requests to a
            // session host; returning the super result leaves the fetch itself to the WebView.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && isSessionUrl(request.getUrl().toString(), startUrl)) {
                    Map<String, String> headers = request.getRequestHeaders();
                    headers.put("cookie", HttpConfig.SessionId);
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failed images, scripts and other subresources are ignored; only a main-frame
                // failure hides the page and shows the connection dialog.
                if (!request.isForMainFrame()) {
                    return;
                }

                web.setVisibility(View.INVISIBLE);
                showIntentDialog(R.string.gh_could_not_connect_to_host);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The bridge serves the app's own pages only: a page on another host loads without it.
                if (isSessionUrl(url, startUrl)) {
                    view.addJavascriptInterface(new JavaScriptInterface(), "app");
                    view.loadUrl(url, additionalHttpHeaders);
                } else {
                    view.removeJavascriptInterface("app");
                    view.loadUrl(url);
                }
                // Returning true tells the WebView the app handled the navigation, so each link
                // goes through one of the loadUrl calls above.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Runs for every finished page; nothing in this class shows the loading view
                // again.
                mProgress.setVisibility(View.GONE);
            }

        });
            CookieManager cookieManager = CookieManager.getInstance();
            // Every existing cookie is removed before the session cookies are written, so no
            // cookie from an earlier session remains.
            clearCookies(getContext());

            // Only whether the values exist is logged, not the values themselves.
            Logger.i(TAG + " SessionId present :" + (HttpConfig.SessionId != null));
            cookieManager.setAcceptCookie(true);
            // A session string may hold several cookies separated by ';'
            if (HttpConfig.SessionId != null && HttpConfig.SessionId.contains(";")) {
                // Example: "a=1;b=2" splits into "a=1" and "b=2", and each is set for
                // HttpConfig.ApiHost; a string with no ';' is set whole.
                String[] sessionIDArr = HttpConfig.SessionId.split(";");
                for (String session : sessionIDArr) {
                    cookieManager.setCookie(HttpConfig.ApiHost, session);
                }
            } else {
                cookieManager.setCookie(HttpConfig.ApiHost, HttpConfig.SessionId);
            }
            Logger.i(TAG + " Cookie set :" + (cookieManager.getCookie(startUrl) != null));

            // Registered before the first load so the start page can reach closeFullView; later
            // navigations add or remove it in shouldOverrideUrlLoading.
            web.addJavascriptInterface(new JavaScriptInterface(), "app");

        //語系修正，From url轉換
        web.loadUrl(startUrl, additionalHttpHeaders);

    }

    /**
     * True when the URL's host matches, ignoring case, the host of startUrl or of
     * HttpConfig.ApiHost; a null URL or one without a host gives false.
     */
    private static boolean isSessionUrl(String url, String startUrl) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // ApiHost may be a full URL or a bare host. A value that parses to a host is reduced to
        // that host, while a bare host parses with a null host and is compared as written.
        String apiHost = HttpConfig.ApiHost;
        if (apiHost != null && Uri.parse(apiHost).getHost() != null) {
            apiHost = Uri.parse(apiHost).getHost();
        }
        return host.equalsIgnoreCase(Uri.parse(startUrl).getHost()) || host.equalsIgnoreCase(apiHost);
    }

    /**
     * Clear cookies.
     *
     * @param context the context
     */
    public static void clearCookies(Context context) {
        // On API 21 and above, removeAllCookies runs without a callback and flush writes the
        // change to storage. Older versions remove all and session cookies between startSync and
        // sync of a CookieSyncManager.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * Dropping the reference keeps the fragment from holding an activity it is no longer attached
     * to.
     */
    @Override
    public void onDetach() {
        callback = null;
        super.onDetach();
    }

    /**
     * Exposed to page script as "app". Its methods run on a WebView background thread rather than
     * the main thread, so closeFullView posts the back press to the UI thread.
     */
    @Keep
    private class JavaScriptInterface {
        @JavascriptInterface
                public void closeFullView() {
            getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().onBackPressed();
                        }
                    });
                }
        }
}
