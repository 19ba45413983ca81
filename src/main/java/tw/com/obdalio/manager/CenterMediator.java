/*
 * Lets managers reach the shared Context, register for events and broadcast events to registered
 * managers.
 */
package tw.com.obdalio.manager;

import android.content.Context;
import android.os.Bundle;

interface CenterMediator {
    void notifyMediator(String eventKey, Bundle bundle);

    void registerObserver(AppManagerCenter.ManagerType managerType, AppManagerCenter.ManagerObserver observer);

    Context getContext();
}
