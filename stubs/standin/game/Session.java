package standin.game;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSJson;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Account;

/**
 * Stand-in game server: one client connection. A reader thread hands each SFSJson line to the server; a
 * writer thread sends the queued lines, so a slow client never holds up a table.
 */
final class Session {
    private static final String CLOSE = "";  // queued to close: no message encodes to ""

    private final GameServer server;
    private final Socket socket;
    private final BlockingQueue<String> out = new LinkedBlockingQueue<>();
    private Thread writer;

    /** Set by the login request; the session ids were checked. */
    volatile Account account;
    volatile boolean gameLoggedIn;
    /** Set by the first successful ba.IDLE_RESET, when the table events start. */
    volatile boolean active;
    /** Kicked for idling or logged in again elsewhere: gets nothing more, its requests are ignored. */
    volatile boolean dropped;
    volatile int mainTable = -1;
    final AtomicInteger idleRounds = new AtomicInteger();
    final Map<Integer, Integer> betLevels = new ConcurrentHashMap<>();
    /** Tables whose events this session gets. */
    final Set<Integer> tables = ConcurrentHashMap.newKeySet();

    Session(GameServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    void start() {
        writer = new Thread(new Runnable() {
            @Override
            public void run() {
                write();
            }
        }, "game session writer");
        writer.setDaemon(true);
        writer.start();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read();
            }
        }, "game session reader");
        reader.setDaemon(true);
        reader.start();
    }

    boolean receives(int tableId) {
        return !dropped && tables.contains(tableId);
    }

    void send(String cmd, ISFSObject params) {
        ISFSObject message = new SFSObject();
        message.putUtfString("a", "ext");
        message.putUtfString("cmd", cmd);
        message.putSFSObject("p", params);
        sendMessage(message);
    }

    void sendMessage(ISFSObject message) {
        out.add(SFSJson.encode(message));
    }

    /**
     * Closes the connection once everything queued before is sent.
     */
    void closeAfterSending() {
        out.add(CLOSE);
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        if (writer != null) {
            writer.interrupt();
        }
    }

    private void read() {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                try {
                    server.handle(this, SFSJson.decode(line));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // the connection ended
        }
        close();
        server.closed(this);
    }

    private void write() {
        try {
            Writer writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
            while (true) {
                String line = out.take();
                if (line.isEmpty()) {
                    break;
                }
                writer.write(line);
                writer.write('\n');
                if (out.isEmpty()) {
                    writer.flush();
                }
            }
            writer.flush();
        } catch (IOException | InterruptedException e) {
            // the connection ended
        }
        close();
    }
}
