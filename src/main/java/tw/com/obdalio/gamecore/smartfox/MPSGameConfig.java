/*
 * Saves and reads the main table id in the configuration named by getMpsGameConfigName. If no id
 * has been saved, reading it returns -1.
 */
package tw.com.obdalio.gamecore.smartfox;

import android.content.Context;

import tw.com.obdalio.gamecore.GameConfig;

public abstract class MPSGameConfig extends GameConfig {

    protected static final String MAIN_TABLE_ID = "_MAIN_TABLE_ID";

    public MPSGameConfig(Context context) {
        super(context);
    }

    public int getMainTableId() {
        return getConfiguration(getMpsGameConfigName()).getInt(MAIN_TABLE_ID, -1);
    }

    public void setMainTableId(int id) {
        getConfiguration(getMpsGameConfigName()).edit().putInt(MAIN_TABLE_ID, id).apply();
    }

}
