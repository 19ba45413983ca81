/*
 * Stores the game's account, password, language, mute flag and session IDs in one
 * SharedPreferences file whose name the subclass supplies, registering that file in the
 * constructor. Every getter and setter looks the file up by that name, and each setter commits
 * with apply, so writes are asynchronous. Session IDs are stored as a count plus one entry per
 * index.
 */
package tw.com.obdalio.gamecore;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class GameConfig extends Configuration {

    protected static final String ACCOUNT = "_ACCOUNT";
    protected static final String PWD = "_PASSWORD";
    protected static final String LANGUAGE = "_LANGUAGE";
    protected static final String MUTE = "_IS_MUTE";
    protected static final String SESSION_COUNT = "_SESSION_COUNT";
    protected static final String SESSION_ID_PREFIX = "_SESSION_ID_PREFIX_";

    public GameConfig(Context context) {
        super(context);
        // Calls the subclass's getMpsGameConfigName during construction, before the subclass's own
        // fields are initialized, so that method must not depend on them.
        addConfiguartion(getMpsGameConfigName());
    }

    public String getAccount() {
        return getConfiguration(getMpsGameConfigName()).getString(ACCOUNT, null);
    }

    public void setAccount(String account) {
        getConfiguration(getMpsGameConfigName()).edit().putString(ACCOUNT, account).apply();
    }

    public String getPassword() {
        return getConfiguration(getMpsGameConfigName()).getString(PWD, null);
    }

    public void setPassword(String password) {
        getConfiguration(getMpsGameConfigName()).edit().putString(PWD, password).apply();
    }

    public String getLanguage() {
        return getConfiguration(getMpsGameConfigName()).getString(LANGUAGE, null);
    }

    public void setLanguage(String language) {
        getConfiguration(getMpsGameConfigName()).edit().putString(LANGUAGE, language).apply();
    }

    public boolean isMute() {
        return getConfiguration(getMpsGameConfigName()).getBoolean(MUTE, false);
    }

    public void setIsMute(boolean isMute) {
        getConfiguration(getMpsGameConfigName()).edit().putBoolean(MUTE, isMute).apply();
    }

    public List<String> getSessionIdList() {
        List<String> sessionIdList;

        // -1 means no list was ever saved, which is reported as null; a saved empty list has count
        // 0 and reads back as an empty list.
        int count = getConfiguration(getMpsGameConfigName()).getInt(SESSION_COUNT, -1);
        String session;

        if (count == -1) {
            sessionIdList = null;

        } else {
            sessionIdList = new ArrayList<>();

            for (int iSession = 0; iSession < count; iSession++) {
                // Indexes missing from the file read back as empty strings.
                session = getConfiguration(getMpsGameConfigName()).getString(SESSION_ID_PREFIX + iSession, "");
                sessionIdList.add(session);
            }
        }

        return sessionIdList;
    }

    public void setSessionIdList(List<String> sessionIdList) {
        // For [a, b] this writes _SESSION_COUNT=2, _SESSION_ID_PREFIX_0=a and
        // _SESSION_ID_PREFIX_1=b; entries above the new count left by a longer earlier list stay
        // in the file but are never read.
        getConfiguration(getMpsGameConfigName()).edit().putInt(SESSION_COUNT, sessionIdList.size()).apply();

        for (int iSession = 0; iSession < sessionIdList.size(); iSession++) {
            String session = sessionIdList.get(iSession);
            getConfiguration(getMpsGameConfigName()).edit().putString(SESSION_ID_PREFIX + iSession, session).apply();
        }
    }

    protected abstract String getMpsGameConfigName();
}
