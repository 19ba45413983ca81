/*
 * Sends a keep-alive request through WebEngine about every 10 seconds on the AsyncTask background
 * thread until stopHeartBeat sets the flag; the listener ignores every success and failure.
 */
package tw.com.obdalio.showgirl.activity;

import android.os.AsyncTask;

import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebServiceListener;

import tw.com.obdalio.core.WebEngine;

class KeepAliveAsyncTask extends AsyncTask<Void, Void, Void> {

    /**
     * Volatile so the loop on the background thread sees a stop requested from another thread.
     */
    private volatile boolean isStop = false;
    private String url;
    private String token;
    private EmptyListener listener;

    public KeepAliveAsyncTask(String url, String token) {
        this.url = url;
        this.token = token;
        this.listener = new EmptyListener();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The flag is read once per cycle, so a stop during the sleep ends the loop after that
        // sleep, before another request; an interrupt only cuts the sleep short and the loop keeps
        // running.
        while (!isStop) {
            WebEngine.getInstance().request(new KeepAliveWebService(url, token, listener));
            try {
                Thread.sleep(10000);
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public void stopHeartBeat() {
        isStop = true;
    }

    private static class EmptyListener implements WebServiceListener<KeepAliveWebService.StatusModel> {

        @Override
        public void onRequestSuccess(KeepAliveWebService.StatusModel response) {
        }

        @Override
        public void onRequestFailed(WebError error) {
        }
    }
}
