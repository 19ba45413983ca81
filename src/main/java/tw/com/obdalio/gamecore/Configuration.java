/*
 * Keeps a named set of private SharedPreferences files in a map, so subclasses read and write each
 * file by name and clearData can wipe them all in one call.
 */
package tw.com.obdalio.gamecore;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class Configuration {

    private Context context;
    private HashMap<String, SharedPreferences> configMap;

    public Configuration(Context context) {
        this.context = context;
        configMap = new HashMap<>();
    }

    /**
     * Opens the named file in private mode; adding the same name again replaces its map entry.
     */
    public void addConfiguartion(String configName) {
        SharedPreferences config = getContext().getSharedPreferences(configName, Context.MODE_PRIVATE);
        configMap.put(configName, config);
    }

    protected final Context getContext() {
        return context;
    }

    protected final SharedPreferences getConfiguration(String configName) {
        return configMap.get(configName);
    }

    public void clearData() {
        String key;
        Set<String> keyList = configMap.keySet();
        Iterator<String> keys = keyList.iterator();
        while (keys.hasNext()) {
            key = keys.next();
            // apply writes asynchronously, so the cleared values may reach disk after this method
            // returns.
            SharedPreferences.Editor editor = getConfiguration(key).edit();
            editor.clear();
            editor.apply();
        }
    }
}
