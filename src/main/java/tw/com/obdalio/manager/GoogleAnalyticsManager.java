/*
 * Wraps a single Google Analytics Tracker for screen views and game-open events. The tracker is
 * built once by init from an XML configuration resource, so showScreen and sendGameMessage must
 * run after init. Center events are ignored.
 */
package tw.com.obdalio.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsManager implements AppManagerCenter.ManagerObserver{

    private static GoogleAnalyticsManager ourInstance = new GoogleAnalyticsManager();

    public static GoogleAnalyticsManager getInstance() {
        return ourInstance;
    }

    private Tracker mTracker;

    public void init(Context context, int analyticsXmlRes){
        if(ourInstance == null){
            ourInstance = new GoogleAnalyticsManager();
        }

        if(mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            mTracker = analytics.newTracker(analyticsXmlRes);
        }
    }

    private GoogleAnalyticsManager() {
    }

    @Override
    public void receiveNotify(String eventKey, Bundle bundle) {

    }

    public void showScreen(String name){
        mTracker.setScreenName(name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void sendGameMessage(int gameType,int machineType){
        // Sends an event with category = game type, action "Open" and label = machine type; e.g.
        // game type 3 and machine type 1 give category "3" and label "1".
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(String.valueOf(gameType))
                .setAction("Open")
                .setLabel(String.valueOf(machineType))
                .build());
    }
}
