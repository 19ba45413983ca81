/*
 * Builds the intents that open the web login page, the HTML5 game hall or the native game hall,
 * and hands each to the caller's LoginHelperListener instead of starting it. tokenLogin works on
 * its own. onLoginSuccess stores the listener and login response in fields, which the game-list
 * path later reads to fill the game hall intent. The listener also supplies the Context each
 * intent is built with.
 */
package tw.com.obdalio.showgirl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelviria.ghapimodel.GameListEntity;
import com.pelviria.ghapimodel.GameListWebService;
import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.ghapimodel.LoginResponseEntity;
import com.pelviria.networklibs.WebEngine;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.Random;

import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.manager.SettingManager;
import tw.com.obdalio.showgirl.activity.WebIndexUrlMaker;
import tw.com.obdalio.showgirl.activity.WebViewActivity;
import tw.com.obdalio.showgirl.gamelist.GameHallActivity;

public class LoginHelper {

    /**
     * Set only by onLoginSuccess. tokenLogin uses its argument and leaves this field untouched.
     */
    private LoginHelperListener listener;
    /**
     * Read by the game-list success path, so onLoginSuccess has to run before requestGameList.
     */
    private LoginResponseEntity loginResponseEntity;

    /**
     * Builds the login URL from the API version and token and passes the intent to the listener at
     * once, with no network call.
     */
    public void tokenLogin(String apiVersions, String accessToken, LoginHelperListener listener) {
        {

            Intent intent = new Intent(listener.provideContext(), WebViewActivity.class);
            intent.putExtra("INTENT_URL", WebIndexUrlMaker.createLoginUrl(apiVersions, accessToken, true, false).toString());

            listener.onComplete(intent);
        }
    }

    public void onLoginSuccess(LoginResponseEntity loginResponseEntity, LoginHelperListener listener) {
        this.listener = listener;
        // Saves a fixed version string each time a login succeeds.
        SettingManager.getInstance().saveAppVersion("2.10023.4");
        this.loginResponseEntity = loginResponseEntity;
        startH5Gamehall();
    }

    private void startH5Gamehall() {
        String language = LanguageManager.getInstance().getCurrentLanguageApiName();
        listener.provideContext().getSharedPreferences("NativeSetting", Context.MODE_PRIVATE);

        Intent intent = new Intent(listener.provideContext(), WebViewActivity.class);
        // The page URL is relative to the static API host, which must already be set.
        Uri uri = Uri.parse(HttpConfig.ApiHost + "pl/gameOneSingle.html");
        // Adds the current language and a random integer, which may be negative, under "x", so
        // consecutive URLs differ.
        intent.putExtra("INTENT_URL",
                uri.buildUpon()
                        .appendQueryParameter("lang", language)
                        .appendQueryParameter("x", String.valueOf(new Random().nextInt()))
                        .build().toString());

        listener.onComplete(intent);
    }

    /**
     * Copies the share, QR-code and slot-bundle links into static HttpConfig fields, where every
     * later reader sees them.
     */
    private void setDownloadLink(LoginResponseEntity loginResponseEntity) {
        HttpConfig.ApiUrl.share_link_url = loginResponseEntity.getAppShareLink();
        HttpConfig.ApiUrl.qr_code_url = loginResponseEntity.getQrCodeLink();
        HttpConfig.UnityDownloadUrl.slotBundlePath = loginResponseEntity.getSlotBundlePath();
    }

    /**
     * Hands the request to WebEngine.request, and the result comes back through the listener
     * below.
     */
    private void requestGameList() {
        WebService service = new GameListWebService(new WebServiceListener<GameListEntity>() {
            @Override
            public void onRequestSuccess(GameListEntity response) {
                // A null reply is reported as a failure with code 200.
                if (response == null) {
                    listener.onGameListFailed(new WebError("No response", 200));
                } else {
                    // Builds the game hall intent from the game list and the stored login
                    // response.
                    startGameHallActivity(response, loginResponseEntity.getSettingViewOptions(), loginResponseEntity.isNeedChangePassword(), loginResponseEntity.isPhoneBetUser(), loginResponseEntity.getKeepAliveTimeFrame());
                }
            }

            @Override
            public void onRequestFailed(WebError error) {
                // A failure is reported only if a listener has been stored.
                if (listener != null) {
                    listener.onGameListFailed(error);
                }
            }
        });

        WebEngine.getInstance().request(service);
    }

    private void startGameHallActivity(GameListEntity response, String[] settingViewOptions, boolean isNeedChangePassword, boolean isPhoneBetUser, int keepAliveRequestInterval) {
        Intent intent = new Intent(listener.provideContext(), GameHallActivity.class);
        intent.putExtra("INTENT_GAME_LIST", response);
        intent.putExtra("INTENT_NEED_CHANGE_PASSWORD", isNeedChangePassword);
        intent.putExtra("INTENT_PHONEBETUSER", isPhoneBetUser);
        intent.putExtra("INTENT_SETTING_OPTIONS", settingViewOptions);
        // The keep-alive time frame from the login response is passed on to the game hall as its
        // request interval.
        intent.putExtra("INTENT_KEEPALIVEREQUESTINTERVAL", keepAliveRequestInterval);
        listener.onComplete(intent);
    }

    /**
     * The caller decides whether to start the intent, and supplies the Context for building it.
     */
    public interface LoginHelperListener {
        void onComplete(Intent intent);

        Context provideContext();

        void onGameListFailed(WebError error);
    }
}
