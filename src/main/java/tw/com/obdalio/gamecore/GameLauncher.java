/*
 * Starts the game activity chosen by the subclass, passing the GameSetting as an intent extra
 * under the key GameActivity reads. By default it uses startActivity; after setRequestCode with
 * any value other than -1 it uses startActivityForResult, so the caller receives the result.
 */
package tw.com.obdalio.gamecore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public abstract class GameLauncher {

    public static final String KEY_SETTING = "game_setting";
    public static final int NONE_REQUEST_CODE = -1;

    private Activity activity;
    private int requestCode = NONE_REQUEST_CODE;
    private GameSetting gameSetting;

    public GameLauncher(Activity activity, GameSetting gameSetting) {
        this.activity = activity;
        this.gameSetting = gameSetting;
    }

    public GameSetting getGameSetting() {
        return gameSetting;
    }

    public final Context getActivity() {
        return activity;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void launch() {
        Class gameType = getLaunchClass();
        if (gameType == null) {
            // Fails fast when the subclass names no class to launch.
            throw new NullPointerException("Can not find the game class");
        }
        Intent gameTypeIntent = new Intent(activity, gameType);
        gameTypeIntent.putExtra(KEY_SETTING, gameSetting);
        int reqCode = getRequestCode();
        // -1 is the default and means no result is expected.
        if (reqCode == NONE_REQUEST_CODE) {
            activity.startActivity(gameTypeIntent);
        } else {
            activity.startActivityForResult(gameTypeIntent, reqCode);
        }
    }

    protected abstract Class getLaunchClass();
}
