/*
 * Drives app login against a remote API as one shared instance, and initial must be called with a
 * Context before any preference accessor or login. Each login overload stores the listener and
 * starts a LoginFlowTask. That task checks connectivity, fetches line data, runs line selection,
 * then performs a token, password or demo login in the background. The request listeners fill the
 * task's fields, and onPostExecute turns them into one LoginResponseListener callback. Session and
 * host state live in static HttpConfig fields, which the logout request and other callers share.
 */
package com.pelviria.loginmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelviria.ghapimodel.DemoLoginWebService;
import com.pelviria.ghapimodel.DokyDoWebService;
import com.pelviria.ghapimodel.DokyLineEntity;
import com.pelviria.ghapimodel.DokyLineMapEntity;
import com.pelviria.ghapimodel.DokyLineWebService;
import com.pelviria.ghapimodel.GameListEntity;
import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.ghapimodel.LineSelectTask;
import com.pelviria.ghapimodel.LoginResponseEntity;
import com.pelviria.ghapimodel.LoginWebService;
import com.pelviria.ghapimodel.LogoutWebService;
import com.pelviria.ghapimodel.TokenLoginWebService;
import com.pelviria.networklibs.LoggerListener;
import com.pelviria.networklibs.WebEngine;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;
import com.pelviria.utillibs.InternetUtil;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class LoginManager {

    private static final String PREFS_KEY_PWD = "login_pwd";
    private static final String PREFS_KEY_IS_REMEMBER = "login_is_remember";
    private static final String PREF_KEY_ID = "login_id";
    private static final String PREFS_NAME = "setting_login";
    public static final String EVENT_LOGOUT = "EVENT_LOGOUT";

    /**
     * Created on the first getInstance call, with no locking around the null check.
     */
    private static LoginManager loginManager;
    /**
     * Null until initial runs, and every credential getter and setter dereferences it.
     */
    private SharedPreferences mLoginPref;
    private Context context;
    private String mDomainShortName;
    /**
     * Language code sent with every login request; it defaults to ENG.
     */
    private String lang = "ENG";
    private LoggerListener loggerListener;
    /**
     * Replaced on each login call, so a task still running reports to whichever listener was set
     * most recently.
     */
    private LoginResponseListener loginResponseListener;
    /**
     * Passed to setRetry on the password and token login services only; demo login does not use
     * it.
     */
    private boolean isDisconnectRetry;
    /**
     * When false, every login sends an empty version string.
     */
    private boolean isCheckLoginVersion = true;

    /**
     * Must run before a login starts, since the task reads context for the network check and the
     * package version.
     */
    public void initial(Context context) {
        this.context = context;
        mLoginPref = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setLanguage(String lang) {
        this.lang = lang;
    }

    public void setDisconnectRetry(boolean retry) {
        isDisconnectRetry = retry;
    }

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (loginManager == null) {
            loginManager = new LoginManager();
        }

        return loginManager;
    }

    public void setLoggerListener(LoggerListener loggerListener) {
        this.loggerListener = loggerListener;
    }

    public String getLoginId() {
        // Returns an empty string, not null, when nothing was stored; getPwd behaves the same.
        return mLoginPref.getString(PREF_KEY_ID, "");
    }

    public void setLoginId(String loginId) {
        // apply writes to disk asynchronously, but getLoginId sees the new value at once.
        mLoginPref.edit().putString(PREF_KEY_ID, loginId).apply();
    }

    public String getPwd() {
        return mLoginPref.getString(PREFS_KEY_PWD, "");
    }

    public void setPassword(String password) {
        mLoginPref.edit().putString(PREFS_KEY_PWD, password).apply();
    }

    public void setIsRemember(boolean isRemember) {
        mLoginPref.edit().putBoolean(PREFS_KEY_IS_REMEMBER, isRemember).apply();
    }

    public boolean isRememberUserInfo() {
        // Defaults to false when never set.
        return mLoginPref.getBoolean(PREFS_KEY_IS_REMEMBER, false);
    }

    public String getDomainShortName() {
        // mDomainShortName must be non-null here. A password login sets it from the line map,
        // while token and demo logins leave it unchanged.
        return mDomainShortName.toUpperCase();
    }

    public void setDomainShortName(String domainShortName) {
        mDomainShortName = domainShortName;
    }

    public void logout() {
        // The static session fields are cleared right after the logout request is handed to
        // WebEngine, so isLogin is false once this returns; the request callbacks clear them
        // again.
        requestLogout();
        HttpConfig.SessionId = null;
        HttpConfig.uid = null;
    }

    private String getGameHallVersion() {
        String version = "";
        // Example: versionName 1.2.3 gives XA1.2.3, and if the package lookup fails the result
        // stays empty.
        if (isCheckLoginVersion) {
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                version = "XA" + version;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    public void setCheckLoginVersion(boolean isCheckLoginVersion) {
        this.isCheckLoginVersion = isCheckLoginVersion;
    }

    /**
     * Password login, where any null argument throws before state changes. An empty id or password
     * is accepted and falls through to demo login with the given domain.
     */
    public void login(String id, String password, String domain, boolean isMapByAccount, LoginResponseListener listener) {
        if (id == null || password == null || domain == null || listener == null) {
            throw new RuntimeException("Need non null param");
        }

        loginResponseListener = listener;
        LoginFlowTask loginFlowTask = new LoginFlowTask(id, password, domain, isMapByAccount);
        loginFlowTask.execute();
    }

    /**
     * Token login never requests the line map, so the domain short name and API host keep their
     * current values.
     */
    public void login(String token, boolean isMapByAccount, LoginResponseListener listener) {
        if (token == null || listener == null) {
            throw new RuntimeException("Need non null param");
        }

        loginResponseListener = listener;
        LoginFlowTask loginFlowTask = new LoginFlowTask(token, isMapByAccount);
        loginFlowTask.execute();
    }

    /**
     * Demo login, where domainC may be null and is passed unchanged to the demo service.
     */
    public void login(boolean isMapByAccount, String domainC, LoginResponseListener listener) {
        if (listener == null) {
            throw new RuntimeException("Need non null param");
        }

        loginResponseListener = listener;
        LoginFlowTask loginFlowTask = new LoginFlowTask(isMapByAccount, domainC);
        loginFlowTask.execute();
    }


    /**
     * Both outcomes clear the session, so a failed logout still leaves the client logged out
     * locally.
     */
    private void requestLogout() {

        WebServiceListener<Void> listener = new WebServiceListener<Void>() {
            @Override
            public void onRequestSuccess(Void response) {
                HttpConfig.SessionId = null;
                HttpConfig.uid = null;
            }

            @Override
            public void onRequestFailed(WebError error) {
                HttpConfig.SessionId = null;
                HttpConfig.uid = null;
            }
        };

        LogoutWebService logoutWebService = new LogoutWebService(listener);
        WebEngine.getInstance().request(logoutWebService);
    }

    public boolean isLogin() {
        // Logged in means only that a session string is present. During a flow requestDokyLine may
        // put a cookie here until onPostExecute clears it.
        return HttpConfig.SessionId != null;
    }

    /**
     * Logging does nothing until setLoggerListener supplies a listener.
     */
    private void logError(String s) {
        if (loggerListener != null) {
            loggerListener.e(s);
        }
    }

    private void logMsg(String s) {
        if (loggerListener != null) {
            loggerListener.i(s);
        }
    }

    // Resolves the domain code and host to connect to from the line map
    private static class DokyLineHandler {
        private String dc;
        private String host;

        /**
         * With isMapByAccount, the part of id before the first dot is the lookup key, so id
         * abc.user looks up abc. An id made only of dots splits to nothing and falls back to dc.
         * Otherwise dc itself is the key.
         */
        protected DokyLineHandler(DokyLineMapEntity mapEntity, String id, String dc, boolean isMapByAccount) {
            this.dc = dc;
            if (isMapByAccount) {
                String[] splits = id.split("\\.");
                String mappingValue = splits.length == 0 ? this.dc : splits[0];
                findMappingDc(mappingValue, mapEntity);
            } else {
                findMappingDc(dc, mapEntity);
            }
        }

        /**
         * Matching ignores case, skips entries without a dictionary, and takes the first match.
         * With no match, dc keeps its passed value and host stays null.
         */
        private void findMappingDc(String mappingValue, DokyLineMapEntity mapEntity) {
            for (DokyLineEntity entity : mapEntity.getMapList()) {
                if (entity.getAccountMapDictionary() == null) continue;

                if (mappingValue.toLowerCase().equals(entity.getAccountMapDictionary().toLowerCase())) {
                    dc = entity.getDomainC();
                    host = entity.getConnectTo();
                    break;
                }
            }
        }

        public String getDomainC() {
            return dc;
        }

        public String getHost() {
            return host;
        }
    }

    /**
     * A fresh task is created per login because an AsyncTask executes only once. Request listeners
     * write its fields in the background, and onPostExecute reads them on the main thread.
     */
    private class LoginFlowTask extends AsyncTask<Void, Void, Void> {

        private String domain;
        private LoginResponseEntity mLoginEntity;
        private String mCookie;
        private GameListEntity mResponse;
        private WebError mRequestError;
        private String loginId;
        private String loginPws;
        private String token;
        /**
         * Set by failure callbacks so that later steps are skipped.
         */
        private boolean isStop;
        private boolean isMapByAccount;

        protected LoginFlowTask(String loginId, String loginPws, String domain, boolean isMapByAccount) {
            this.loginId = loginId;
            this.loginPws = loginPws;
            this.domain = domain;
            this.isMapByAccount = isMapByAccount;
        }

        /**
         * With token set, doInBackground takes the token branch after the shared line steps.
         */
        protected LoginFlowTask(String token, boolean isMapByAccount) {
            this.token = token;
            this.isMapByAccount = isMapByAccount;
        }

        /**
         * Leaves token and credentials null, so doInBackground takes the demo branch.
         */
        protected LoginFlowTask(boolean isMapByAccount, String domainC) {
            this.domain = domainC;
            this.isMapByAccount = isMapByAccount;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // Without a network the flow ends before any request and reports HTTP 408 (Request
                // Timeout) to onNetworkError.
                if (!InternetUtil.isNetworkAvailable(context)) {
                    mRequestError = new WebError("No Connection", 408);
                    return null;
                }

                // Both of these steps catch their own exceptions, so a failure there never ends
                // the flow.
                requestDokyLine();
                lineSelect();

                if (!isStop) {
                    if (token != null) {
                        requestTokenLogin(token);
                    } else if (!TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(loginPws)) {
                        // Only the password path maps the domain and API host from the line map. A
                        // failure there sets isStop and skips the login.
                        requestDokyDo();

                        if (!isStop) {
                            requestLogin(loginId, loginPws);
                        }
                    } else {
                        requestDemoLogin();
                    }
                }
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                e.printStackTrace();
                // An exception from a synchronous login request is reported as a 408 WebError
                // carrying its message.
                mRequestError = new WebError(e.getMessage(), 408);
            }

            return null;
        }

        private void lineSelect() {
            try {
                LineSelectTask lineSelectTask = new LineSelectTask();
                lineSelectTask.startLineSelect();
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Clears any cookie stored by requestDokyLine, so a session remains only when
            // onLoginFinish sets one from a successful login.
            HttpConfig.SessionId = null;

            // If no error and no login entity were recorded, onNetworkError receives null.
            if (mRequestError != null || mLoginEntity == null) {
                loginResponseListener.onNetworkError(mRequestError);
                return;
            }

            onLoginFinish(mLoginEntity, mCookie);
        }

        private void onLoginFinish(LoginResponseEntity
                                           responseEntity, String s) {
            // Success is checked before the upgrade flag, so a successful response never reaches
            // onNeedUpgrade.
            if (responseEntity.isLoginSuccess()) {
                HttpConfig.SessionId = createSession(responseEntity.getSessionId(), s);
                setDownloadLink(responseEntity);
                logMsg("domain = " + HttpConfig.ApiHost);
                logMsg("slot download server = " + HttpConfig.UnityDownloadUrl.slotBundlePath);
                // Cached for getLoginResponse, so failed attempts leave the previous value in
                // place.
                loginResponse = responseEntity;
                loginResponseListener.onLoginSuccess(responseEntity);
            } else if (responseEntity.isNeedUpgrade()) {
                loginResponseListener.onNeedUpgrade(responseEntity.getAppDownloadPath());
            } else {
                loginResponseListener.onLoginFail(responseEntity.getErrorMessage());
            }
        }

        private void setDownloadLink(LoginResponseEntity responseEntity) {
            HttpConfig.ApiUrl.share_link_url = responseEntity.getAppShareLink();
            HttpConfig.ApiUrl.qr_code_url = responseEntity.getQrCodeLink();
            HttpConfig.UnityDownloadUrl.slotBundlePath = responseEntity.getSlotBundlePath();
        }

        private String createSession(String jsessionid, String cookie) {
            // Example: session abc with cookie path=/; load_balancer=n2 gives
            // JSESSIONID=abc;load_balancer=n2. With no cookie or no such entry, only the
            // JSESSIONID part is returned.
            String loadBalance = cookie == null ? null : getLoadBalance(cookie);
            if (loadBalance == null) {
                return "JSESSIONID=" + jsessionid;
            }
            return "JSESSIONID=" + jsessionid + ";" + loadBalance;
        }

        // Picks the load balancer entry out of the response cookie
        private String getLoadBalance(String cookie) {
            String[] sessions = cookie.split(";");
            String loadBalance = null;
            for (String session : sessions) {
                String entry = session.trim();
                // Entries are trimmed, so the space after each separator does not block the prefix
                // match, and the first match wins.
                if (entry.startsWith("load_balancer")) {
                    loadBalance = entry;
                    break;
                }
            }
            return loadBalance;
        }

        private void requestDokyLine() {
            WebServiceListener<String> listener = new WebServiceListener<String>() {
                @Override
                public void onRequestSuccess(String cookie) {
                    if (cookie != null) {
                        HttpConfig.SessionId = cookie;
                    }
                }

                @Override
                public void onRequestFailed(WebError error) {

                }
            };

            DokyLineWebService dokyLineWebService = new DokyLineWebService(listener);

            try {
                WebEngine.getInstance().requestSync(dokyLineWebService);
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                e.printStackTrace();
            }
        }

        private void requestDokyDo() throws InterruptedException, ExecutionException, TimeoutException {
            WebServiceListener<DokyLineMapEntity> listener = new WebServiceListener<DokyLineMapEntity>() {
                @Override
                public void onRequestSuccess(DokyLineMapEntity response) {
                    // Maps the caller's loginId and domain. The resolved domain code replaces
                    // mDomainShortName for the login request that follows, and changeApiHost
                    // receives null when nothing matched.
                    DokyLineHandler handler = new DokyLineHandler(response, loginId, domain, isMapByAccount);
                    String host = handler.getHost();
                    HttpConfig.changeApiHost(host);
                    if (host == null) {
                        logMsg("Not mapping to other Domain, use default");
                    }

                    setDomainShortName(handler.getDomainC());
                }

                @Override
                public void onRequestFailed(WebError error) {
                    logError(error.getMessage());
                    mRequestError = error;
                    isStop = true;
                }
            };

            DokyDoWebService dokyDoWebService = new DokyDoWebService(listener);
            WebEngine.getInstance().requestSync(dokyDoWebService);
        }

        private void requestLogin(String id, String pwd) throws InterruptedException, ExecutionException, TimeoutException {
            // Sends the mDomainShortName that requestDokyDo set just before.
            LoginWebService loginWebService = new LoginWebService(createLoginListener(), id, pwd, mDomainShortName, getGameHallVersion(), lang);
            loginWebService.setRetry(isDisconnectRetry);
            WebEngine.getInstance().requestSync(loginWebService);
        }

        private void requestTokenLogin(String token) throws InterruptedException, ExecutionException, TimeoutException {
            TokenLoginWebService tokenLoginWebService = new TokenLoginWebService(createLoginListener(), getGameHallVersion(), lang, token);
            tokenLoginWebService.setRetry(isDisconnectRetry);
            WebEngine.getInstance().requestSync(tokenLoginWebService);
        }


        private void requestDemoLogin() throws InterruptedException, ExecutionException, TimeoutException {
            DemoLoginWebService demoLoginWebService = new DemoLoginWebService(createLoginListener(), domain, getGameHallVersion(), lang);
            WebEngine.getInstance().requestSync(demoLoginWebService);
        }

        /**
         * The three login services share this listener. Success stores the entity and cookie for
         * onPostExecute, and failure records the error and sets isStop.
         */
        private WebServiceListener<WebService.Response<LoginResponseEntity>> createLoginListener() {
            return new WebServiceListener<WebService.Response<LoginResponseEntity>>() {
                @Override
                public void onRequestSuccess(WebService.Response<LoginResponseEntity> loginResponse1) {
                    LoginResponseEntity instance = loginResponse1.instance;
                    mLoginEntity = instance;
                    mCookie = loginResponse1.cookie;
                }

                @Override
                public void onRequestFailed(WebError error) {
                    mRequestError = error;
                    isStop = true;
                }
            };
        }
    }

    public static class LogoutException extends Exception {

        public LogoutException() {
            super("You should get session first");
        }
    }

    /**
     * Returns the last successful login response, or null before the first one.
     */
    public LoginResponseEntity getLoginResponse() {
        return loginResponse;
    }

    private LoginResponseEntity loginResponse;
}
