/*
 * Resolves where a slot game's downloaded files live on the device. Each game gets its own private
 * app directory named after its enum constant, looked up from an integer type id. The other
 * methods place the zip, the .ans file, the language bundle and the script version file inside
 * that directory. The file getters create the directory when it is absent, while isDownloadingSlot
 * only checks it. The overload without an id instead picks the app's external files directory when
 * storage is mounted and falls back to internal storage.
 */
package tw.com.obdalio.showgirl.gamelist;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

import tw.com.obdalio.manager.LanguageManager;

public class GameDownloadHelper {

    /**
     * Tells whether the downloaded zip of the given slot game is present.
     */
    public static boolean isDownloadingSlot(Context context, int machineType) {

        SlotGames game = SlotGames.convertToEnum(machineType);

        File parent = getDownloadFolder(context, machineType);
        if (!parent.exists()) {
            return false;
        }

        String name = game.getDownloadName();

        // Only the zip is checked, named from the game's download name; the .ans file from
        // getUniteGameDownloadLocalFile uses the same base name.
        return new File(parent.getAbsolutePath(), name + ".zip").exists();
    }

    public static File getUniteGameDownloadLocalFile(Context context, int machineType) {
        SlotGames game = SlotGames.convertToEnum(machineType);

        File parent = getDownloadFolder(context, machineType);
        if (!parent.exists()) {
            parent.mkdirs();
        }

        String name = game.getDownloadName();

        return new File(parent.getAbsolutePath(), name + ".ans");
    }


    /**
     * The bundle file name depends only on the language; the game id only chooses the folder, so
     * each game folder holds its own copy per language.
     */
    public static File getUniteGameBundleDownloadLocalFile(Context context, int gameTypeId, LanguageManager.SupportLanguage language) {
        File parent = getDownloadFolder(context, gameTypeId);
        if (!parent.exists()) {
            parent.mkdirs();
        }

        String name = getSlotBundleName(language);

        return new File(parent.getAbsolutePath(), name);
    }

    public static File getUnityGameVersionLocalFile(Context context, int gameTypeId) {
        File parent = getDownloadFolder(context, gameTypeId);
        if (!parent.exists()) {
            parent.mkdirs();
        }

        return new File(parent.getAbsoluteFile(), "ScriptVer.txt");
    }

    public static String getSlotBundleName(LanguageManager.SupportLanguage language) {
        String name = null;
        switch (language) {
            case SIMPLIFIED_CHINESE:
                name = "Game_SCH.bundle";
                break;
            case ENGLISH:
                name = "Game_ENG.bundle";
                break;

            default:
                // Languages other than the two explicit cases fall back by locale language: any
                // Chinese locale gets the simplified bundle, and everything else gets the English
                // one.
                if (language.getLocale().getLanguage().equals(Locale.CHINESE.getLanguage())) {
                    name = "Game_SCH.bundle";
                } else {
                    name = "Game_ENG.bundle";
                }
        }
        return name;
    }


    public static File getDownloadFolder(Context context, int machineType) {
        SlotGames game = SlotGames.convertToEnum(machineType);

        // NOTE this function need be update if SlotGame has been changed.
        File baseDirFile = context.getDir(game.name(), Context.MODE_PRIVATE);

        return baseDirFile;
    }


    public static File getDownloadFolder(Context context) {
        String baseDir;
        File externalFileDir;
        // getExternalFilesDir can return null even while storage is mounted, which is why the null
        // check falls back to the internal files directory too.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            externalFileDir = context.getExternalFilesDir("");
            if(externalFileDir != null){
                return externalFileDir;
            }else{
                baseDir = context.getFilesDir().getAbsolutePath();
            }


        } else {
            baseDir = context.getFilesDir().getAbsolutePath();
        }

        return new File(baseDir);
    }
}
