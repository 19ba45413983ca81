/*
 * Bound Android service that runs a game session over a SmartFox connection. connect starts a
 * 10-second timeout and opens the connection; on success it logs in to the server with the stored
 * account and password, and on login it sends the stored session IDs in a game login. Extension
 * responses first go to one-time initial parsers, which report progress to InitializeListeners,
 * while regular events are parsed into a GameEventQueue whose delivery to GameServiceListeners
 * starts only once every initial parser has fired. A heartbeat timer, started by subclasses, sends
 * a request every 5 seconds.
 */
package tw.com.obdalio.gamecore;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;

import tw.com.obdalio.gamecore.smartfox.GenHeartbeatRequest;
import tw.com.obdalio.gamecore.smartfox.LoginGameRequest;
import tw.com.obdalio.gamecore.smartfox.LoginServerRequest;
import tw.com.obdalio.gamecore.smartfox.SmartFoxClient;
import tw.com.obdalio.gamecore.smartfox.SmartFoxRequest;

public abstract class GameService extends Service {

    private static final String TAG = GameService.class.getSimpleName();

    private SmartFoxClient smartFoxClient;
    /**
     * Copy-on-write so listeners can be added or removed while callbacks iterate on other threads.
     */
    private CopyOnWriteArrayList<GameServiceListener> gameServiceListeners;
    private boolean enableDebug;

    private GameEventQueue gameEventQueue;
    /**
     * Parsers for regular game events keyed by event name; their output goes through the event
     * queue.
     */
    private HashMap<String, GameEventParser<ISFSObject>> gameEventParserMap;    //遊戲過程

    /**
     * One-shot parsers; each entry is removed after its first response, and an empty map marks
     * initialization as done.
     */
    private HashMap<String, GameEventParser<ISFSObject>> gameInitialEventParserMap;
    private ArrayList<InitializeListener> initializeListeners;
    private ConnectionTimeoutMonitor connectionTimeoutMonitor;
    private NetworkMonitor networkMonitor;
    private ArrayList<DebugListener> debugListeners;

    protected GameService() {}

    public NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }

    /**
     * Returns the regular parser registered under that event name, or null.
     */
    public GameEventParser<ISFSObject> getGameEventParserMap(String s){
        return gameEventParserMap.get(s);
    };

    @Override

    public void onCreate() {
        super.onCreate();
        // smartFoxEventListener is a field initializer, so it already exists when the client is
        // built here.
        iniSmartFox();
        this.gameServiceListeners = new CopyOnWriteArrayList<>();
        this.gameEventParserMap = new HashMap<>();
        this.enableDebug = false;
        this.gameEventQueue = new GameEventQueue();
        this.initializeListeners = new ArrayList<>();
        this.gameInitialEventParserMap = new HashMap<>();
        this.connectionTimeoutMonitor = new ConnectionTimeoutMonitor();
        debugListeners = new ArrayList<>();

    }

    private void iniSmartFox() {
        this.smartFoxClient = new SmartFoxClient(smartFoxEventListener);
    }

    protected void sendGameRequest(SmartFoxRequest request) {
        smartFoxClient.send(request);
    }

    /**
     * Starts the heartbeat at most once; later calls do nothing until disconnect clears the
     * monitor.
     */
    protected void runHeartBeatTimerTask() {
        if (networkMonitor == null) {
            networkMonitor = new NetworkMonitor();
            networkMonitor.start();
        }
    }

    protected void resetHeartBeat() {
        if (getNetworkMonitor() != null) {
            getNetworkMonitor().reset();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return getGameServiceBinder(this);
    }

    protected abstract GameServiceBinder getGameServiceBinder(GameService gameService);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timeout is cancelled first so its timer cannot call disconnect again after this one.
        connectionTimeoutMonitor.stop();
        disconnect();
    }

    public abstract GameConfig getGameConfig();

    public void connect(GameTicket ticketInfo) {
        // The timeout starts before connecting, so unless a successful connection or a connection
        // loss stops it, disconnect runs after 10 s, including when the parameters are rejected
        // below.
        this.connectionTimeoutMonitor.start();

        boolean isLegal = smartFoxClient.connect(ticketInfo);
        if (!isLegal) {
            // error only logs when debugging is enabled.
            error("Failed connection parameter");
        }
    }

    public void disconnect() {
        if (networkMonitor != null) {
            networkMonitor.stop();
            networkMonitor = null;
        }
        smartFoxClient.disconnect();
        // Listeners hear onDisconnect on every call, whether or not a connection existed.
        this.onDisconnect();
    }

    public void addInitializeListener(InitializeListener l) {
        this.initializeListeners.add(l);
    }

    public void addGameServiceListener(GameServiceListener l) {
        this.gameServiceListeners.add(l);
    }

    public void removeGameServiceListener(GameServiceListener l) {
        this.gameServiceListeners.remove(l);
    }

    public void addGameEventParser(GameEventParser<ISFSObject> parser) {
        // A second parser for the same event name replaces the first.
        this.gameEventParserMap.put(parser.getEventName(), parser);
    }

    public void addGameInitialEventParser(GameEventParser<ISFSObject> parser) {
        this.gameInitialEventParserMap.put(parser.getEventName(), parser);
    }

    public void enableDebug(boolean enable) {
        this.enableDebug = enable;
    }

    /**
     * Writes to logcat and forwards the same text to each debug listener on the calling thread.
     */
    private void log(String log) {
        Log.d(TAG, log);

        for (DebugListener listener : debugListeners) {
            listener.onDebug(log);
        }

    }

    public void addDebugListener(DebugListener l) {
        debugListeners.add(l);
    }

    public void removeDebugListener(DebugListener l) {
        debugListeners.remove(l);
    }

    public void debug(String msg) {
        if (enableDebug) {
            log(msg);
        }
    }

    public void error(String msg) {
        if (enableDebug) {
            log("[ERROR] " + msg);
        }
    }

    private void onConnect() {
        for (GameServiceListener listener : gameServiceListeners) {
            listener.onConnect();
        }
    }

    private void onDisconnect() {
        for (GameServiceListener listener : gameServiceListeners) {
            listener.onDisconnect();
        }
    }

    private void onNotify(GameEvent event) {

        for (GameServiceListener listener : gameServiceListeners) {
            listener.onNotify(event);
        }
    }

    private void onInitialProgress(GameEvent event) {
        for (InitializeListener listener : initializeListeners) {
            listener.onProgress(event);
        }
    }

    private void onInitialComplete() {
        for (InitializeListener listener : initializeListeners) {
            listener.onComplete();
        }
    }

    private IEventListener smartFoxEventListener = new IEventListener() {
        @Override
        public void dispatch(BaseEvent baseEvent) throws SFSException {
            final String type = baseEvent.getType();
            // Event types are matched case-insensitively; types other than these four are ignored.
            if (type.equalsIgnoreCase("connection")) {
                onConnection(baseEvent);
            } else if (type.equalsIgnoreCase("connectionLost")) {
                onConnectionLost(baseEvent);
            } else if (type.equalsIgnoreCase("login")) {
                onLogin();
            } else if (type.equalsIgnoreCase("extensionResponse")) {
                onExtensionResponse(baseEvent);
            }
        }

        private void onConnection(BaseEvent baseEvent) {

            // Compares the success argument with Boolean true; only then is the timeout cancelled
            // and the server login sent, otherwise the timeout stays armed.
            if (baseEvent.getArguments().get("success").equals(true)) {
                connectionTimeoutMonitor.stop();
                final String account = getGameConfig().getAccount();
                final String pwd = getGameConfig().getPassword();
                smartFoxClient.send(new LoginServerRequest(account, pwd));
            } else {
                error("Failed arguments in connection");
            }
        }

        private void onConnectionLost(BaseEvent baseEvent) {
            connectionTimeoutMonitor.stop();
            onDisconnect();
            // Detaches this listener from the client after a lost connection.
            smartFoxClient.removeIEventListener();
        }

        private void onLogin() {
            // Relies on the session list having been written to config beforehand, as
            // GameActivity.setupSetting does; getSessionIdList returns null when none was saved.
            final List<String> sessionIdList = getGameConfig().getSessionIdList();
            final String[] sessionIds = sessionIdList.toArray(new String[sessionIdList.size()]);
            smartFoxClient.send(new LoginGameRequest(sessionIds));
        }

        private void onExtensionResponse(BaseEvent baseEvent) {
            final String cmd = baseEvent.getArguments().get("cmd").toString();
            GameEventParser<ISFSObject> initialParser;

            // While initial parsers remain, a command that has one is consumed here and never
            // reaches the regular parsers.
            if (gameInitialEventParserMap.isEmpty()) {
                initialParser = null;
            } else {
                initialParser = gameInitialEventParserMap.get(cmd);
            }

            if (initialParser == null) {
                GameEventParser<ISFSObject> parser = gameEventParserMap.get(cmd);
                ISFSObject sfsObj = getSFSObject(baseEvent);
                if (parser == null) {
                    // Returning here also skips the completion check below.
                    error("Event " + cmd + " can be found");
                    return;
                }
                final GameEvent event = parser.parse(sfsObj);

                // A heartbeat reply resets the network monitor and is still queued like any other
                // event.
                if (event.getEventName().equals("heartbeat")) {
                    resetHeartBeat();
                }
                // Before the queue is registered nothing drains it, so after 100 buffered events
                // push blocks this dispatch thread.
                gameEventQueue.push(event);
            } else {
                ISFSObject sfsObj = getSFSObject(baseEvent);
                final GameEvent event = initialParser.parse(sfsObj);
                onInitialProgress(event);
                final String eventName = initialParser.getEventName();
                // Removal uses the parser's own name, which is the key it was stored under, so
                // each initial parser fires once.
                gameInitialEventParserMap.remove(eventName);
            }

            // all initial events received: start delivering game events
            if (gameInitialEventParserMap.isEmpty()) {
                // The registration check makes completion fire once; with no initial parsers at
                // all, the first extension response that has a parser completes initialization.
                if (!gameEventQueue.isRegister()) {
                    onInitialComplete();
                    gameEventQueue.register(gameEventQueueListener);
                }
            }
        }

        private ISFSObject getSFSObject(BaseEvent baseEvented) {
            return (SFSObject) (baseEvented.getArguments().get("params"));
        }
    };

    private GameEventQueue.GameEventQueueListener gameEventQueueListener = new GameEventQueue.GameEventQueueListener() {
        @Override
        public void onPull(GameEvent event) {
            // Runs on the GameEventQueue thread.
            onNotify(event);
        }
    };

    public static interface GameServiceListener {

        public void onConnect();

        public void onDisconnect();

        public void onNotify(GameEvent event);
    }

    private class ConnectionTimeoutMonitor {

        /**
         * 10,000 ms from start until the timer disconnects.
         */
        private static final int CONNECTION_TIME_OUT_LIMIT = 10 * 1000;
        private Timer timer;

        public void start() {
            if (timer == null) {
                timer = new Timer(ConnectionTimeoutMonitor.class.getSimpleName());
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer's own thread: stop releases the timer, then disconnect
                        // notifies listeners.
                        stop();
                        disconnect();
                    }
                }, CONNECTION_TIME_OUT_LIMIT);
            }
        }

        public void stop() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    public static interface InitializeListener {

        public void onProgress(GameEvent event);

        public void onComplete();
    }

    private class NetworkMonitor {

        private static final int HEART_BEAT_INTERVAL = 5 * 1000;
        private static final int HEART_BEAT_TIMEOUT = 3 * 1000;
        private Timer timer;
        private boolean isConnected = false;

        public NetworkMonitor() {}

        public void start() {
            if (timer == null) {
                timer = new Timer(NetworkMonitor.class.getSimpleName());
                // Delay 0 sends the first heartbeat immediately, then one every 5,000 ms until
                // stop.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        sendGameRequest(new GenHeartbeatRequest());
                    }
                }, 0, HEART_BEAT_INTERVAL);
            }
        }

        public void reset() {
            if (timer != null) {
                isConnected = true;
                // Marks the link as alive and drops cancelled tasks from the timer queue; the
                // heartbeat schedule itself is unchanged.
                timer.purge();
            }
        }

        public void stop() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    public static interface DebugListener {

        public void onDebug(String msg);
    }
}
