/*
 * A fragment that holds a service, a ticket string and a flavor string set by its owner. It asks
 * to be retained across configuration changes, so these fields survive when the activity is
 * recreated.
 */
package tw.com.obdalio.baccarat.streaming.view;

import android.app.Fragment;
import android.app.Service;
import android.os.Bundle;

public class ViewController extends Fragment {

    private String mFlavor;

    private Service mService;
    private String mTicket;

    public void setService(Service service, String ticket) {
        mService = service;
        mTicket = ticket;
    }

    public Service getService() {
        return mService;
    }

    public String getTicket() {
        return mTicket;
    }

    public String getFlavor() {
        return mFlavor;
    }

    public void setFlavor(String flavor) {
        mFlavor = flavor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance is kept when the activity is recreated, so the earlier setService
        // and setFlavor values stay set without being passed again.
        setRetainInstance(true);
    }

}
