/*
 * Shows the sports game in a WebView and polls the sports balance in the background for the
 * hosting activity, which must implement SportCallback. The first view creation loads the game URL
 * built from the language, host path and session id arguments. Every view creation starts a thread
 * that requests the balance every three seconds and posts results to a handler created on the main
 * thread. onDestroyView interrupts that thread. A BroadcastController follows the fragment
 * lifecycle, and onSuspend uses the callback to show a dialog.
 */
package tw.com.obdalio.sports;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelviria.networklibs.WebEngine;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebServiceListener;
import com.pelviria.utillibs.screen.FullScreenBugWorkaround;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import tw.com.obdalio.core.model.Configuration;
import tw.com.obdalio.core.model.SportBalanceEntity;
import tw.com.obdalio.core.model.SportBalanceWebService;
import tw.com.obdalio.gameresource.adapter.UserInfoAdapter;
import tw.com.obdalio.gameresource.viewcontroller.BroadcastController;

public class SportFragment extends Fragment implements BroadcastController.Callback, FullScreenBugWorkaround.FullScreenCallback {

    /**
     * Cached inflated view; it is reused by later onCreateView calls unless onDestroyView clears
     * it.
     */
    private View mView;
    private WebView mWeb;
    private SportCallback callback;
    private FullScreenBugWorkaround around;
    private BroadcastController mController;
    private Handler handler;
    /**
     * Replaced on every startBalanceService call; onDestroyView interrupts whichever thread it
     * holds at that point.
     */
    private Thread balanceThread;

    private static final String BUNDLE_STRING_LANGUAGE = "BUNDLE_STRING_LANGUAGE";
    private static final String BUNDLE_STRING_SESSIONID = "BUNDLE_STRING_SESSIONID";
    private static final String BUNDLE_STRING_HOSTPATH = "BUNDLE_STRING_HOSTPATH";

    /**
     * Packs the three values into arguments; initWebView reads them back, falling back to "JA" for
     * the language and "" for the others.
     */
    public static SportFragment getInstance(String language, String hostPath, String sessionId) {
        SportFragment fragment = new SportFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_STRING_LANGUAGE, language);
        bundle.putString(BUNDLE_STRING_HOSTPATH, hostPath);
        bundle.putString(BUNDLE_STRING_SESSIONID, sessionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement SportCallback, otherwise attaching fails with a
        // ClassCastException.
        if (context instanceof SportCallback) {
            callback = (SportCallback) context;
        } else {
            throw new ClassCastException("Sport need callback");
        }
    }

    @Override
    public void onDetach() {
        callback = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller's onCreate, onResume, onPause and onDestroy are driven from the matching
        // fragment lifecycle methods.
        mController = new BroadcastController(getContext(), this, "KeepAliveService.UPDATE_USER_INFO");
        mController.onCreate();
        around = FullScreenBugWorkaround.assistActivity(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_sport, container, false);
            WebView web = (WebView) mView.findViewById(R.id.sportGame_mainWebView);
            initWebView(web);
        }
        // Runs on every view creation, even when the cached view is reused, after initWebView has
        // set the balance URL. onDestroyView interrupts the thread.
        startBalanceService();
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        callback.onStartSport();
    }

    @Override
    public void onResume() {
        super.onResume();
        mController.onResume();
        // The workaround listener is registered only between resume and pause, so keyboard
        // callbacks reach this fragment only while it is in the foreground.
        around.setListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mController.onPause();
        around.setListener(null);
    }

    @Override
    public void onDestroyView() {
        // The host is told the sport view is ending before the polling thread is interrupted.
        callback.onLeaveSport();
        if (balanceThread != null) {
            balanceThread.interrupt();
        }
        super.onDestroyView();
        // Clearing the cached view makes the next onCreateView inflate a fresh layout and run
        // initWebView again.
        if (getRetainInstance()) {
            mView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mController.onDestroy();
    }

    private void initWebView(WebView web) {
        mWeb = web;
        web.setWebChromeClient(new WebChromeClient());
        web.getSettings().setJavaScriptEnabled(true);
        // Passing false clears only the in-memory cache and keeps files on disk.
        web.clearCache(false);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded inside this WebView, and returning true marks the URL
                // as handled.
                view.loadUrl(url);
                return true;
            }
        });
        // Together with the wide viewport below, the page is scaled to fit the view's width.
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        String lang = getArguments().getString(BUNDLE_STRING_LANGUAGE, "JA");
        String sessionId = getArguments().getString(BUNDLE_STRING_SESSIONID, "");
        String hostPath = getArguments().getString(BUNDLE_STRING_HOSTPATH, "");
        // Stores the host path and session id in the Configuration singleton before its ball-game
        // URL is read below.
        Configuration.getInstance().setDefaultData(hostPath, sessionId);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The cookie is set against the unformatted URL string, with the session id string as the
        // cookie value.
        cookieManager.setCookie(Configuration.getInstance().getBall_game_url(), sessionId);
        // The ball-game URL is a format string; for example, the default language "JA" is
        // substituted into it.
        web.loadUrl(String.format(Configuration.getInstance().getBall_game_url(), lang));
    }

    @Override
    public void onMultiLogin(Intent intent, String message) {

    }

    @Override
    public void onDisconnect(Intent intent, String message) {

    }

    @Override
    public void onLock(Intent intent) {

    }

    @Override
    public void onSuspend() {
        // Shows the dialog through the host and then backs out of the sport screen.
        callback.showSuspendDialog();
        getActivity().onBackPressed();
    }

    @Override
    public void onNormalStatus() {

    }

    @Override
    public void onCashInOut(String msg) {

    }

    @Override
    public void onUpdateUserInfo(UserInfoAdapter entity) {

    }

    @Override
    public void onKeyboardShow() {

    }

    @Override
    public void onKeyboardHidden() {
        // A small fling with a velocity of 10 on each axis whenever the keyboard hides.
        mWeb.flingScroll(10, 10);
    }

    protected void startBalanceService() {
        // The handler is created once, on the thread running onCreateView, and reused; it keeps
        // the callback that was current at creation, held weakly.
        if (handler == null) {
            handler = new UpdateHandler(callback);
        }
        balanceThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Polls until interrupted. Execution and timeout errors are logged and the loop
                // carries on after the usual pause.
                while (!Thread.currentThread().isInterrupted()) {

                    try {
                        try {
                            requestBalance();
                        } catch (ExecutionException | TimeoutException e) {
                            e.printStackTrace();
                        }
                        // A three-second pause between requests; an interrupt during the sleep or
                        // the request throws InterruptedException, which ends the loop.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Catching the exception clears the interrupt flag, so it is set again
                        // before breaking out.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }

            private void requestBalance() throws InterruptedException, ExecutionException, TimeoutException {
                SportBalanceWebService service = new SportBalanceWebService(new WebServiceListener<SportBalanceEntity>() {
                    @Override
                    public void onRequestSuccess(SportBalanceEntity response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                // Message 0 carries the balance string; message 1 carries the
                                // server's error message, which UpdateHandler does not act on.
                                handler.sendMessage(handler.obtainMessage(0, response.getSportBalance()));
                            } else {
                                handler.sendMessage(handler.obtainMessage(1, response.getMessage()));
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(WebError error) {

                    }
                });

                // A synchronous request that runs on the worker thread and can throw the
                // exceptions that run handles.
                WebEngine.getInstance().requestSync(service);
            }
        });
        balanceThread.start();
    }

    /**
     * Static and holding the callback weakly, so queued messages do not keep the host alive. It
     * handles only message 0 and drops messages once the host has been collected.
     */
    private static class UpdateHandler extends Handler {
        private WeakReference<SportCallback> mCallback;

        public UpdateHandler(SportCallback activity) {
            mCallback = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SportCallback callback = mCallback.get();
            if (callback != null) {
                if (msg.what == 0) {
                    callback.updateBalance((String) msg.obj);
                }
            }
        }
    }

    /**
     * Implemented by the hosting activity; onAttach enforces this.
     */
    public interface SportCallback {
        void onLeaveSport();

        void onStartSport();

        void updateBalance(String balance);

        void showSuspendDialog();
    }
}
