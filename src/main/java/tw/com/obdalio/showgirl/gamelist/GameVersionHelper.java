/*
 * Holds the game hall version model as a lazily created singleton backed by one private
 * SharedPreferences file. init must run before any method that touches mPreferences.
 * getVersionModel parses the stored JSON with Gson on first use, and setVersionModel replaces the
 * model and writes it back. requestGameVersion fetches the model synchronously and stores it on
 * success. For each machine type, the local script version and MD5 are kept under their own
 * preference keys, apart from the model's per-game entries.
 */
package tw.com.obdalio.showgirl.gamelist;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelviria.ghapimodel.GameEntity;
import com.pelviria.ghapimodel.GameHallVersionModel;
import com.pelviria.ghapimodel.GameVersionCheckWebService;
import com.pelviria.networklibs.WebEngine;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;
import com.pelviria.utillibs.logger.Logger;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class GameVersionHelper {
    private static final String PREFS_NAME_VERSION_MODEL = "PREFS_NAME_VERSION_MODEL";
    private static final String PREFS_KEY_GAME_VERSION = "PREFS_KEY_GAME_VERSION";
    private static final String PREFS_KEY_APK_MD5 = "PREFS_KEY_APK_MD5";

    private GameHallVersionModel mModel;
    private SharedPreferences mPreferences;

    private static GameVersionHelper mHelper;

    /**
     * Created on the first call and reused after that.
     */
    public static GameVersionHelper getInstance() {
        if (mHelper == null) {
            mHelper = new GameVersionHelper();
        }
        return mHelper;
    }

    private GameVersionHelper() {

    }

    public void init(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME_VERSION_MODEL, Context.MODE_PRIVATE);
        // getVersionModel only parses when mModel is null, so a second init with a new context
        // keeps a model that is already loaded.
        mModel = getVersionModel();
    }

    public boolean isInited() {
        return mPreferences != null;
    }

    public GameHallVersionModel getVersionModel() {
        if (mModel == null) {
            // When nothing is stored, parses a default document with an empty slot list.
            String jsonStr = mPreferences.getString(PREFS_KEY_GAME_VERSION, "{\"slot\":[]}");
            mModel = new Gson().fromJson(jsonStr, GameHallVersionModel.class);
        }
        return mModel;
    }

    public String getListVersion() {
        return getVersionModel().getVersion();
    }

    public void setVersionModel(GameHallVersionModel model) {
        mModel = model;
        saveModel();
    }

    /**
     * Replaces the model with a new empty one and persists it.
     */
    public void resetLocalVersionModel() {
        setVersionModel(new GameHallVersionModel());
    }

    public void saveModel() {
        // apply() writes in the background; until then, mModel in memory holds the current value.
        mPreferences.edit().putString(PREFS_KEY_GAME_VERSION, new Gson().toJson(mModel)).apply();
    }

    public String getSlotVersion(int machineType) {
        return mPreferences.getString(getPrefVersionKey(machineType), "");
    }

    /**
     * Unlike getSlotVersion, this reads from the model and throws when there is no list or no
     * entry for the machine type, instead of returning a default.
     */
    public String getOnlineSlotVersion(int machineType) {
        GameHallVersionModel model = getVersionModel();
        if (model == null || model.getGameScriptList() == null) {
            throw new RuntimeException("No Online Slot Version Data");
        }
        for (GameEntity slotEntity : model.getGameScriptList()) {
            if (slotEntity.getMachineType() == machineType) {
                return slotEntity.getA_scriptVer();
            }
        }
        throw new RuntimeException("No Online Slot Version Data");
    }

    private String getPrefVersionKey(int machineType) {
        // For machine type 12 the key is PREFS_KEY_GAME_VERSION_12, so each type has its own entry
        // next to the model JSON.
        return PREFS_KEY_GAME_VERSION + "_" + machineType;
    }

    public void setSlotVersion(int machineType, String version) {
        mPreferences.edit().putString(getPrefVersionKey(machineType), version).apply();
    }

    public String getSlotMD5(int machineType) {
        return mPreferences.getString(getPrefMD5Key(machineType), "");
    }

    private String getPrefMD5Key(int machineType) {
        return PREFS_KEY_APK_MD5 + "_" + machineType;
    }

    public void setSlotMD5(int machineType, String md5) {
        mPreferences.edit().putString(getPrefMD5Key(machineType), md5).apply();
    }

    /**
     * The one-element array lets the anonymous listener record an error. It is read after
     * requestSync returns and stays null unless onRequestFailed ran; on success the new model has
     * already been saved.
     */
    public WebError requestGameVersion() throws InterruptedException, ExecutionException, TimeoutException {
        final WebError[] slotError = new WebError[1];
        WebServiceListener<GameHallVersionModel> listener = new WebServiceListener<GameHallVersionModel>() {
            @Override
            public void onRequestSuccess(GameHallVersionModel response) {
                Logger.i("requestGameVersion success");
                GameVersionHelper.this.setVersionModel(response);
            }

            @Override
            public void onRequestFailed(WebError error) {
                Logger.i("requestGameVersion failed");
                error.printStackTrace();
                slotError[0] = error;
            }
        };
        WebService service = new GameVersionCheckWebService(listener);
        WebEngine.getInstance().requestSync(service);
        return slotError[0];
    }

    /**
     * Changes only the in-memory model; call saveModel to persist it. A matching entry gets the
     * script version, with the md5 put in its resources-version field; otherwise a new entry is
     * appended.
     */
    public void updateLocalModelVersion(int type, String version, String md5) {
        for (GameEntity model : mModel.getGameScriptList()) {
            if (model.getMachineType() == type) {
                model.setA_scriptVer(version);
                model.setA_resourcesVer(md5);
                return;
            }
        }
        // It might be a new unknown game (which is not in the game version model)
        GameEntity model = new GameEntity();
        model.setMachineType(type);
        model.setA_scriptVer(version);
        model.setA_resourcesVer(md5);
        mModel.getGameScriptList().add(model);
    }
}
