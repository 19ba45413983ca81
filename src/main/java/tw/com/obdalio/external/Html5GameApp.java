package tw.com.obdalio.external;

import java.util.Locale;
import java.util.Random;

import tw.com.obdalio.manager.LanguageManager;

public class Html5GameApp {

    /**
     *
     * @param domain domain 純domain 結尾帶斜線
     *               <a>http://203.0.113.35:8080/</a>
     * @param gameType int game type number
     * @param machineType int machine type number
     * @return String Url
     */
    public static String getHtmlGameUrl(String domain, int gameType, int machineType, String gameName) {
        Random r = new Random();
        double number1 = r.nextDouble();

        String lang = getLanguage();

        String url = "%sgames/%d/index.jsp?lang=%s&x=%f&gType=%d&mType=%d&mNum=&gName=%s";

        return String.format(Locale.ENGLISH, url, domain, gameType, lang, number1, gameType, machineType, gameName);
    }

    public static String getLanguage() {
        return LanguageManager.getInstance().getCurrentLanguageApiName();
    }

}
