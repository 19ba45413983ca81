/*
 * Wraps one SmartFox client with BlueBox enabled and one listener subscribed to connection, login,
 * ping, socket-error and extension-response events. send turns a SmartFoxRequest into a library
 * request and sends it. connect builds the connection settings from a ticket and only starts the
 * connection. It returns true whenever the ticket is non-null, and the real outcome arrives later
 * through the listener's events.
 */
package tw.com.obdalio.gamecore.smartfox;

import sfs2x.client.SmartFox;
import sfs2x.client.core.IEventListener;
import sfs2x.client.requests.IRequest;
import sfs2x.client.util.ConfigData;

import tw.com.obdalio.gamecore.GameTicket;

public class SmartFoxClient {

    private static final int DEFAULT_SERVER_PORT = 10222;
    private static final int HTTP_POST = 10223;
    private static final int HTTP_POLL_SPEED = 750;
    private static final String ZONE = "JDB_ZONE_GAME";
    private SmartFox smartFox;

    public SmartFoxClient(IEventListener l) {
        smartFox = new SmartFox(false);
        smartFox.setUseBlueBox(true);
        setIEventListener(l);
    }

    public void setDebug(boolean enable) {
        smartFox.setDebug(enable);
    }

    public void send(SmartFoxRequest req) {
        IRequest extReq = req.newRequest();
        smartFox.send(extReq);
    }

    public boolean connect(GameTicket ticketInfo) {

        boolean isConSFS = false;

        if (ticketInfo != null) {

            // Only the first server in the ticket is used, so an empty server list throws
            // IndexOutOfBoundsException.
            GameTicket.ServerInfo serverInfo = ticketInfo.getGameServerInfoList().get(0);

            ConfigData configData = new ConfigData();
            configData.setHost(serverInfo.getIp());
            configData.setZone(ticketInfo.getZone());
            // Both ports come from strings, so a port that is not a number throws
            // NumberFormatException before any connection attempt starts.
            configData.setHttpPort(Integer.parseInt(serverInfo.getHttpPort()));
            configData.setPort(Integer.parseInt(serverInfo.getSocketPort()));
            configData.setBboxPollingRate(HTTP_POLL_SPEED);

            smartFox.connect(configData);

            isConSFS = true;

        }
        return isConSFS;
    }

    public void disconnect() {

        // disconnect is only called while connected, so calling this method when already
        // disconnected does nothing.
        if (smartFox.isConnected()) {

            smartFox.disconnect();
        }
    }

    public void setIEventListener(IEventListener l) {

        smartFox.addEventListener("connection", l);
        smartFox.addEventListener("connectionLost", l);
        smartFox.addEventListener("connectionResume", l);
        smartFox.addEventListener("connectionRetry", l);
        smartFox.addEventListener("pingPong", l);
        smartFox.addEventListener("login", l);
        smartFox.addEventListener("loginError", l);
        smartFox.addEventListener("socketError", l);
        smartFox.addEventListener("extensionResponse", l);

    }

    public void removeIEventListener() {
        // This removes every listener on the client, not only the one added in the constructor.
        smartFox.removeAllEventListeners();
    }

}
