package tw.com.obdalio.showgirl.activity;

import android.net.Uri;
import android.webkit.CookieManager;

import com.pelviria.ghapimodel.HttpConfig;

import java.util.Random;

import tw.com.obdalio.manager.LanguageManager;

public class WebIndexUrlMaker {

    /**
     * Builds the index URL with the language, a random value, the version and dc as query parameters.
     */
    public static Uri createIndexUrl(String version, String dc, String lang,
                                     boolean isShowSoundMemo, boolean isSoundOn) {
        Uri uri = Uri.parse(HttpConfig.ApiHost);
        uri = uri.buildUpon().appendQueryParameter("lang", lang).appendQueryParameter("r", String.valueOf(new Random().nextInt()))
                .appendQueryParameter("ver", version).appendQueryParameter("dc", dc).build();

        return uri;
    }

    /*
     * Builds the login URL; the version and token are passed as cookies.
     */
    public static Uri createLoginUrl(String version, String token, boolean isShowSoundMemo, boolean isSoundOn) {
        Uri uri = Uri.parse(HttpConfig.ApiHost + "login/mobile168.jsp");
        uri = uri.buildUpon().appendQueryParameter("r", String.valueOf(new Random().nextInt()))
                .appendQueryParameter("lang", LanguageManager.getInstance().getCurrentLanguageApiName()).build();
        CookieManager.getInstance().setCookie(HttpConfig.ApiHost, "ver=" + version);
        CookieManager.getInstance().setCookie(HttpConfig.ApiHost, "x=" + token);

        return uri;
    }

}
