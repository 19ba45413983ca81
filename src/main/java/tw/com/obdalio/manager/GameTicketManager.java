/*
 * Obtains a game ticket for the logged-in session and reports the outcome to one caller-supplied
 * listener. requestTicket cancels any request still pending for this manager and runs line
 * selection on a background thread. It then sends the ticket web request with this object as its
 * WebServiceListener, so the reply arrives in onRequestSuccess or onRequestFailed. The listener
 * and machine type of the latest call are kept in fields, and the parsed ticket is cached until a
 * logout event clears it.
 */
package tw.com.obdalio.manager;

import android.os.AsyncTask;
import android.os.Bundle;

import com.pelviria.ghapimodel.GameTicket;
import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.ghapimodel.LineSelectTask;
import com.pelviria.ghapimodel.MobileTicketWebService;
import com.pelviria.ghapimodel.TicketInfoModel;
import com.pelviria.loginmanager.LoginManager;
import com.pelviria.networklibs.WebEngine;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;
import com.pelviria.utillibs.logger.Logger;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class GameTicketManager
        implements AppManagerCenter.ManagerObserver,WebServiceListener<GameTicket> {

    public interface TicketRequestListener {
        void onRequestTicketWebFailed(WebError error);
        void onRequestTicketStatusFailed(GameTicket gameTicket);
        void onRequestTicketSuccess(GameTicket gameTicket, String ticket);
    }

    private TicketRequestListener mListener;
    /**
     * Last ticket parsed from a successful reply; set to null when the center broadcasts
     * EVENT_LOGOUT.
     */
    private String ticket;
    private CenterMediator mediator;
    /**
     * Machine type of the latest requestTicket call; used both for the web request and for
     * building the ticket string.
     */
    private int lastMachineType;

    /**
     * Created only when none exists and cleared on any reply, so it is non-null only while a
     * request is pending.
     */
    private RetryEntry mRetryEntry;

    public static GameTicketManager getInstance(){
        GameTicketManager instance = AppManagerCenter.getInstance().getGameTickeyManager();
        return instance;
    }

    protected GameTicketManager(CenterMediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public void receiveNotify(String eventKey, Bundle bundle) {
        if (eventKey.equals("EVENT_LOGOUT")) {
            ticket = null;
        }
    }

    public void requestTicket(final TicketRequestListener listener,
                                 final int gameType,int machineType) throws LoginManager.LogoutException{
        // Drops any request still pending for this manager, so only the newest call gets a reply.
        WebEngine.getInstance().cancelRequest(this);

        String sessionId = HttpConfig.SessionId;
        if (sessionId == null) {
            // Without a session id the listener is told at once, on the calling thread, and no
            // background or network work starts.
            listener.onRequestTicketWebFailed(new WebError("No Session",200));
        } else {

            if(mRetryEntry == null) {
                mRetryEntry = new RetryEntry(gameType,machineType);
            }

            mListener = listener;
            lastMachineType = machineType;
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    LineSelectTask lineSelectTask = new LineSelectTask();
                    try {
                        lineSelectTask.startGameLineSelect();
                    } catch (InterruptedException|ExecutionException|TimeoutException e) {
                        // Line-selection errors are only printed; the ticket request in
                        // onPostExecute still runs.
                        e.printStackTrace();
                    }
                    return null;
            }
                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // Runs on the main thread after the background step and reads lastMachineType
                    // at that moment, so a newer call made in between changes the machine type
                    // sent.
                    WebService mobileTicketWebService = new MobileTicketWebService(GameTicketManager.this,gameType,lastMachineType);
                    WebEngine.getInstance().request(mobileTicketWebService,GameTicketManager.this);
            }
            }.execute();
        }
    }

    /**
     * Requests a game ticket in the same way as {@link #requestTicket}.
     * @param listener
     * @param gameType
     * @throws IllegalArgumentException
     */
    public void requestMpsGameTicket(final TicketRequestListener listener,
                                 final int gameType,int machineType) throws IllegalArgumentException,LoginManager.LogoutException {
        requestTicket(listener,gameType,machineType);
    }



    @Override
    public void onRequestSuccess(GameTicket result) {
        // A null reply is reported as a web failure with message "No response" and code 200.
        if(result == null){
            onRequestFailed(new WebError("No response", 200));
        }else{
            mRetryEntry = null;
            String statusCode = result.getStatusCode();
            // Status "0000" means success; any other status is passed back with the whole
            // GameTicket.
            if("0000".equals(statusCode))
            {
                Logger.i("gsInfo = " + result.getGameServerInfo());
                ticket = parseTicket(result);
                mListener.onRequestTicketSuccess(result,ticket);

            }else{
                if(mListener != null)
                mListener.onRequestTicketStatusFailed(result);
            }
        }
    }

    private String parseTicket(GameTicket result) {
        // The ticket is always built with language code "EN", the user id from HttpConfig and the
        // machine type of the latest request.
        String languageCode = "EN";
        String userID = HttpConfig.uid;
        int machineCode = lastMachineType;
        TicketInfoModel model = new TicketInfoModel(result,userID, machineCode,languageCode);
        model.setGameType(result.getGameType());
        return model.parseTicket();
    }

    @Override
    public void onRequestFailed(WebError error) {
        mRetryEntry = null;
        mListener.onRequestTicketWebFailed(error);
    }

    private static class RetryEntry{
        private static final int MAX_RETRY_TIMES = 1;
        private int gameType;
        private int machineType;
        private int retryTimes;

        public RetryEntry(int gameType,int machineType) {
            this.gameType = gameType;
            this.machineType = machineType;
        }

        public void setRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
        }
    }

}
