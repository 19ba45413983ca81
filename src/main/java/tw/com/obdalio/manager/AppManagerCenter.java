/*
 * Central registry that hands out the app's manager objects and relays events to them. One shared
 * instance holds the app Context and a map with at most one observer per ManagerType. init must
 * run before any getter or notify call, because the map is created there. Managers get this object
 * as their CenterMediator, use it to reach the Context, and receive events sent through
 * notifyMediator.
 */
package tw.com.obdalio.manager;

import android.content.Context;
import android.os.Bundle;

import com.pelviria.loginmanager.LoginManager;

import java.util.HashMap;
import java.util.Map;

public class AppManagerCenter implements CenterMediator {

    protected interface ManagerObserver {
        void receiveNotify(String eventKey, Bundle bundle);
    }

    public enum ManagerType {
        Login,
        GameTicket,
        Unity,
        GeneralSetting,
        Language
    }


    private static AppManagerCenter mInstance;

    private Context mContext;
    private Map<ManagerType, ManagerObserver> managerObserverMap;

    public static AppManagerCenter getInstance() {
        if (mInstance == null) {
            mInstance = new AppManagerCenter();
        }
        return mInstance;
    }

    public LoginManager getLoginManager() {
        return LoginManager.getInstance();
    }

    /**
     * Returns the registered manager for this type, or builds a new one bound to this center. The
     * new one is not put in the map, so it is reused only after registerObserver adds it; the two
     * getters below work the same way.
     */
    public GameTicketManager getGameTickeyManager() {
        GameTicketManager ticketManager = (GameTicketManager) managerObserverMap.get(ManagerType.GameTicket);
        if (ticketManager == null) {
            ticketManager = new GameTicketManager(this);
        }
        return ticketManager;
    }

    public SettingManager getSettingManager(){
        SettingManager settingManager = (SettingManager) managerObserverMap.get(ManagerType.GeneralSetting);
        if (settingManager == null) {
            settingManager = new SettingManager(this);
        }
        return settingManager;
    }

    public LanguageManager getLanguageManager() {
        LanguageManager LanguageManager = (LanguageManager) managerObserverMap.get(ManagerType.Language);
        if (LanguageManager == null) {
            LanguageManager = new LanguageManager(this);
        }
        return LanguageManager;
    }

    public void init(Context context) {
        mContext = context;
        managerObserverMap = new HashMap<>(ManagerType.values().length);
    }

    @Override
    public void notifyMediator(String eventKey, Bundle bundle) {
        // Every registered observer gets each event, whatever its type; observers check eventKey
        // themselves.
        for (AppManagerCenter.ManagerObserver observer : managerObserverMap.values()) {
            observer.receiveNotify(eventKey, bundle);
        }
    }

    @Override
    public void registerObserver(ManagerType managerType, ManagerObserver observer) {
        // A second registration for the same type replaces the first.
        managerObserverMap.put(managerType, observer);
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
