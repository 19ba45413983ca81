/*
 * connect starts a daemon thread that opens the socket, fires CONNECTION, decodes one received
 * line at a time until the stream ends or fails, and then fires CONNECTION_LOST. send writes from
 * the caller's thread under writeLock and drops the request while not connected. A disconnect that
 * arrives while the socket is still opening closes it without a CONNECTION event, so listeners see
 * only CONNECTION_LOST with reason manual.
 */
package sfs2x.client;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSJson;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sfs2x.client.core.IEventListener;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.requests.IRequest;
import sfs2x.client.requests.LoginRequest;
import sfs2x.client.util.ConfigData;

/**
 * Stand-in for the SFS2X client API: connects over TCP to the ConfigData host and port and exchanges one
 * SFSJson line per message. It sends the requests' messages; the server sends "a" "login" (optional "p"),
 * "loginError" ("msg", "code") or "ext" ("cmd", "p"). Events go to the listeners on the connection's own
 * thread; a listener that throws is reported on stderr and the connection goes on. No BlueBox (HTTP) fallback.
 */
public class SmartFox {
    private static final int CONNECT_TIMEOUT = 10000;

    private final Map<String, List<IEventListener>> listeners = new ConcurrentHashMap<>();
    private final Object writeLock = new Object();
    private volatile boolean debug;
    private boolean useBlueBox;
    private String zone = "";
    private Thread thread;
    private volatile Socket socket;
    private Writer writer;
    private volatile boolean connected;
    private volatile boolean manualDisconnect;

    public SmartFox() {
        this(false);
    }

    public SmartFox(boolean debug) {
        this.debug = debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setUseBlueBox(boolean useBlueBox) {
        this.useBlueBox = useBlueBox;
    }

    public void addEventListener(String type, IEventListener listener) {
        List<IEventListener> list = listeners.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(type, list);
        }
        list.add(listener);
    }

    public void removeAllEventListeners() {
        listeners.clear();
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Connects on a new thread, which dispatches CONNECTION and then reads until the connection ends.
     */
    public synchronized void connect(final ConfigData config) {
        if (thread != null && thread.isAlive()) {
            return;
        }
        zone = config.getZone();
        manualDisconnect = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runConnection(config.getHost(), config.getPort());
            }
        }, "SmartFox " + config.getHost() + ":" + config.getPort());
        thread.setDaemon(true);
        thread.start();
    }

    public void disconnect() {
        manualDisconnect = true;
        close(socket);
    }

    public void send(IRequest request) {
        if (request == null || !connected) {
            return;
        }
        ISFSObject message = request.getMessage();
        if (request instanceof LoginRequest && !message.containsKey("zone")) {
            message.putUtfString("zone", zone);
        }
        String line = SFSJson.encode(message);
        if (debug) {
            System.out.println("SmartFox > " + line);
        }
        synchronized (writeLock) {
            try {
                writer.write(line);
                writer.write('\n');
                writer.flush();
            } catch (IOException e) {
                close(socket);
            }
        }
    }

    private void runConnection(String host, int port) {
        Socket s = new Socket();
        BufferedReader reader;
        try {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            synchronized (writeLock) {
                writer = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            close(s);
            dispatch(SFSEvent.CONNECTION, "success", false, "errorMessage", String.valueOf(e.getMessage()));
            return;
        }
        socket = s;
        connected = true;
        if (manualDisconnect) {
            close(s);
        } else {
            dispatch(SFSEvent.CONNECTION, "success", true);
        }
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (debug) {
                    System.out.println("SmartFox < " + line);
                }
                received(SFSJson.decode(line));
            }
        } catch (IOException e) {
            // the connection ended
        }
        connected = false;
        close(s);
        dispatch(SFSEvent.CONNECTION_LOST, "reason", manualDisconnect ? "manual" : "unknown");
    }

    private void received(SFSObject message) {
        String action = message.getUtfString("a");
        if ("ext".equals(action)) {
            dispatch(SFSEvent.EXTENSION_RESPONSE, "cmd", message.getUtfString("cmd"), "params", message.getSFSObject("p"));
        } else if ("login".equals(action)) {
            ISFSObject data = message.getSFSObject("p");
            // LOGIN carries only data here; the SFS2X client also passes the logged-in user.
            dispatch(SFSEvent.LOGIN, "data", data == null ? new SFSObject() : data);
        } else if ("loginError".equals(action)) {
            Integer code = message.getInt("code");
            dispatch(SFSEvent.LOGIN_ERROR, "errorMessage", message.getUtfString("msg"),
                    "errorCode", (short) (code == null ? 0 : code));
        }
    }

    private void dispatch(String type, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        List<IEventListener> list = listeners.get(type);
        if (list == null) {
            return;
        }
        SFSEvent event = new SFSEvent(type, arguments);
        for (IEventListener listener : list) {
            try {
                listener.dispatch(event);
            } catch (SFSException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private static void close(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
