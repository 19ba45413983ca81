package tw.com.obdalio.gameresource.streaming;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Random;

/**
 * Tells whether a stream host answers RTMP: connects over TCP and runs the plain RTMP handshake
 * (C0+C1, read S0+S1+S2, send C2). The host may end in ":port"; without one the port is RTMP's
 * 1935.
 */
public class RTMPHandShakeClient {

    private static final int RTMP_VERSION = 3;
    private static final int HANDSHAKE_SIZE = 1536;
    private static final int DEFAULT_PORT = 1935;

    private final String mHost;

    public RTMPHandShakeClient(String host) {
        mHost = host;
    }

    /** False when the host can't be reached in time or doesn't answer as an RTMP server. */
    public boolean doHandShake() {
        int timeout = StreamingWaySelector.DEFAULT_TIMEOUT;
        Socket socket = new Socket();
        try {
            String host = mHost;
            int port = DEFAULT_PORT;
            int sep = host.lastIndexOf(':');
            if (sep > 0 && host.indexOf(':') == sep) {
                port = Integer.parseInt(host.substring(sep + 1));
                host = host.substring(0, sep);
            }
            socket.connect(new InetSocketAddress(host, port), timeout);
            socket.setSoTimeout(timeout);
            OutputStream out = socket.getOutputStream();
            DataInputStream in = new DataInputStream(socket.getInputStream());

            // C0 and C1: version, then time, four zero bytes and random bytes.
            byte[] c0c1 = new byte[1 + HANDSHAKE_SIZE];
            c0c1[0] = RTMP_VERSION;
            byte[] random = new byte[HANDSHAKE_SIZE - 8];
            new Random().nextBytes(random);
            System.arraycopy(random, 0, c0c1, 9, random.length);
            out.write(c0c1);
            out.flush();

            if (in.readUnsignedByte() != RTMP_VERSION) {
                return false;
            }
            byte[] s1 = new byte[HANDSHAKE_SIZE];
            in.readFully(s1);
            byte[] s2 = new byte[HANDSHAKE_SIZE];
            in.readFully(s2);

            // C2 echoes S1.
            out.write(s1);
            out.flush();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
