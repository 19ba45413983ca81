/*
 * Decides whether a game bundle must be downloaded, and forwards language and upgrade requests.
 * isNeedDownloadBundle asks for a download when the game file is absent or the stored MD5 differs
 * from the expected one. Machine types of 8000 or more count as present and current. The stored
 * MD5 is the one UnzipAgent writes after extraction, and the file checked here is the same one it
 * hashes.
 */
package tw.com.obdalio.external;

import android.app.Activity;
import android.content.Context;

import com.pelviria.ghapimodel.GameEntity;
import com.pelviria.ghapimodel.GameHallVersionModel;
import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.utillibs.InvokeAppUtil;
import com.pelviria.utillibs.logger.Logger;

import java.io.File;
import java.util.Iterator;

import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.showgirl.gamelist.GameDownloadHelper;
import tw.com.obdalio.showgirl.gamelist.GameVersionHelper;

@Deprecated
public class UnityGameApp {

    public static void setLanguage(Activity activity, String language){
        LanguageManager.getInstance().changeLanguage(language, activity);
    }

    public static boolean isDeveloper() {
        try {
            Class.forName("tw.com.obdalio.showgirl.BuildConfig");
        } catch (ClassNotFoundException e) {
        }

        return false;
    }

    public static void upgradeGH(Context c) {
        InvokeAppUtil.downloadApp(c, HttpConfig.ApiUrl.share_link_url);
    }

    public static boolean isNeedDownloadBundle(Context context, int machineType, GameHallVersionModel model) {
        // Short-circuits: when the file is missing, the version is not checked.
        return !isGameDownloaded(context, machineType) || !checkGameVersion(model, machineType);
    }

    public static boolean isNeedDownloadBundle(Context context, int machineType, String md5) {
        return !isGameDownloaded(context, machineType) || !checkGameVersion(md5, machineType);
    }

    public static boolean isGameDownloaded(Context context, int machineType) {

        if (machineType >= 8000) return true;

        // The presence of this one extracted file stands for the whole game.
        File gameAns = GameDownloadHelper.getUniteGameDownloadLocalFile(context, machineType);

        return gameAns.exists();
    }

    private static boolean checkGameVersion(GameHallVersionModel model, int machineType) {

        boolean result = false;
        // A null model leaves result false, so a download is requested.
        if (model != null) {
            if (machineType >= 8000) return true;

            // only the first entry for this machine type is compared
            for (GameEntity entity : model.getGameScriptList()) {
                // With no entry for this machine type, result stays false. Example: stored "abc"
                // and a_resourcesVer "abc" give true, so no download is needed if the file exists.
                if (entity.getMachineType() == machineType) {
                    String oldVersion = GameVersionHelper.getInstance().getSlotMD5(machineType);

                    if (!oldVersion.equals(entity.getA_resourcesVer())) {
                        Logger.i("md5 not equal:");
                        Logger.i("machineType = " + machineType);
                        Logger.i("oldVersion = " + oldVersion);
                        Logger.i("entity.md5 = " + entity.getA_resourcesVer());
                    }

                    result = oldVersion.equals(entity.getA_resourcesVer());
                    break;
                }
            }
        }

        return result;
    }

    private static boolean checkGameVersion(String md5, int machineType) {

        boolean result = false;
        if (machineType >= 8000) return true;

        String oldVersion = GameVersionHelper.getInstance().getSlotMD5(machineType);

        if (!oldVersion.equals(md5)) {
            Logger.i("md5 not equal:");
            Logger.i("machineType = " + machineType);
            Logger.i("oldVersion = " + oldVersion);
            Logger.i("entity.md5 = " + md5);
        }

        // Same rule as the model overload, but compared against the given MD5 directly.
        result = oldVersion.equals(md5);

        return result;
    }

}
