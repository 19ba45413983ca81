/*
 * Runs one daemon thread that accepts connections and starts a daemon thread per client, so the
 * constructor returns at once. stop() closes the listening socket, which makes the blocked accept
 * throw and ends the loop. Port 0 picks a free port, which getPort() reads back.
 */
package standin.game;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Random;

/**
 * Stand-in stream server: answers the RTMP handshake on its port (reads C0+C1, sends S0+S1+S2, reads C2) and
 * closes the connection. It streams nothing.
 */
final class RtmpHandshakeServer {
    private static final int SIZE = 1536;
    private static final int VERSION = 3;

    private final ServerSocket serverSocket;
    private final long started = System.currentTimeMillis();
    private final Random random = new Random();

    RtmpHandshakeServer(int port) throws IOException {
        serverSocket = new ServerSocket(port);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "rtmp handshake " + serverSocket.getLocalPort());
        thread.setDaemon(true);
        thread.start();
    }

    int getPort() {
        return serverSocket.getLocalPort();
    }

    void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handshake(socket);
                    }
                }, "rtmp handshake client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void handshake(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] c0c1 = new byte[1 + SIZE];
            in.readFully(c0c1);
            int time = (int) (System.currentTimeMillis() - started);
            byte[] reply = new byte[1 + 2 * SIZE];
            reply[0] = VERSION;
            // S1: our time, four zero bytes, random bytes
            putInt(reply, 1, time);
            byte[] noise = new byte[SIZE - 8];
            random.nextBytes(noise);
            System.arraycopy(noise, 0, reply, 9, noise.length);
            // S2: C1 echoed, its second field set to the time C1 was read
            System.arraycopy(c0c1, 1, reply, 1 + SIZE, SIZE);
            putInt(reply, 1 + SIZE + 4, time);
            out.write(reply);
            out.flush();
            byte[] c2 = new byte[SIZE];
            in.readFully(c2);
        } catch (IOException e) {
            // the client went away mid-handshake
        }
    }

    private static void putInt(byte[] bytes, int at, int value) {
        bytes[at] = (byte) (value >>> 24);
        bytes[at + 1] = (byte) (value >>> 16);
        bytes[at + 2] = (byte) (value >>> 8);
        bytes[at + 3] = (byte) value;
    }
}
