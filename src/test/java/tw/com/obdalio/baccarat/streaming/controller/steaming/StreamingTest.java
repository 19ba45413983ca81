package tw.com.obdalio.baccarat.streaming.controller.steaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Matrix;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.pelviria.jdbgamehall.AppHost;
import com.pelviria.jdbgamehall.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import standin.game.GameSettings;
import tw.com.obdalio.baccarat.streaming.activity.BaccaratHost;
import tw.com.obdalio.baccarat.streaming.activity.BindOnceInstrumentation;

/**
 * The table's video: the stream host chosen by an RTMP handshake, played on the player, and the video menu's channels
 * and zoom.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land", shadows = BindOnceInstrumentation.class)
public class StreamingTest {

    /** RTMP's port, which the app's handshake uses for every stream host. */
    private static final int RTMP_PORT = 1935;
    private static final String STREAMS = "rtmp://localhost:" + RTMP_PORT + "/live/";

    private BaccaratHost host;
    private ServerSocket notRtmp;
    /** The app's log: the stream selector names the url it picked. */
    private AppHost.AppLog log;

    @After
    public void stop() throws Exception {
        if (log != null) {
            log.stop();
        }
        if (host != null) {
            host.stop();
        }
        if (notRtmp != null) {
            notRtmp.close();
        }
    }

    private boolean selected(String url) {
        return log.lines.contains("Selected > Streaming url: " + url);
    }

    private static View noVideo(Activity game) {
        return game.findViewById(R.id.ba_view_streaming_idle);
    }

    private static float zoom(Activity game) {
        FrameLayout video = game.findViewById(R.id.ba_view_streaming_video);
        float[] values = new float[9];
        ((TextureView) video.getChildAt(0)).getTransform(null).getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Opens the video menu and taps one of its buttons. */
    private static void menu(Activity game, int button) {
        game.findViewById(R.id.ba_view_streaming_btn_menu).performClick();
        View menu = game.findViewById(R.id.video_menu_normal);
        assertTrue(menu.isShown());
        menu.findViewById(button).performClick();
        assertFalse(menu.isShown());
    }

    /**
     * The video connects again (no picture meanwhile) and plays the url it selected first (a player that refused the
     * url would play it only when the watchdog selects it again, a second later).
     */
    private void waitForReconnection(final Activity game, final String url) throws Exception {
        assertTrue(noVideo(game).isShown());
        AppHost.waitFor(() -> selected(url) && !noVideo(game).isShown(), 10000);
        assertEquals(1, Collections.frequency(log.lines, "Selected > Streaming url: " + url));
    }

    @Test
    public void theTablesStreamPlaysOnceItsHostAnswersRtmpAndTheMenuSwitchesChannelsAndZoom() throws Exception {
        log = AppHost.AppLog.listen();
        host = BaccaratHost.start(new GameSettings().setStreamPort(RTMP_PORT), "hp.player01", "abc12345");
        final Activity game = host.enterTable().get();
        AppHost.waitFor(() -> selected(STREAMS + "table1") && !noVideo(game).isShown(), 10000);
        assertFalse(game.findViewById(R.id.ba_view_streaming_waiting).isShown());

        log.lines.clear();
        menu(game, R.id.btn_video_live1);
        waitForReconnection(game, STREAMS + "hall1");
        menu(game, R.id.btn_video_live2);
        waitForReconnection(game, STREAMS + "hall2");

        log.lines.clear();
        menu(game, R.id.btn_video_zoom_in);
        waitForReconnection(game, STREAMS + "table1");
        float zoomedIn = zoom(game);
        // Zooming out shows the same camera: no new connection, a wider picture.
        menu(game, R.id.btn_video_zoom_out);
        assertFalse(noVideo(game).isShown());
        assertTrue(zoom(game) < zoomedIn);
        assertTrue(zoom(game) > 1);
    }

    @Test
    public void aStreamHostThatDoesNotAnswerRtmpIsNotPlayed() throws Exception {
        log = AppHost.AppLog.listen();
        // This machine's RTMP port answers, but not as an RTMP server.
        notRtmp = new ServerSocket(RTMP_PORT);
        final AtomicInteger answered = new AtomicInteger();
        Thread server = new Thread(() -> {
            while (!notRtmp.isClosed()) {
                try (Socket client = notRtmp.accept()) {
                    OutputStream out = client.getOutputStream();
                    out.write("HTTP/1.0 400 Bad Request\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    InputStream in = client.getInputStream();
                    while (in.read() >= 0) {
                        // until the client hangs up
                    }
                    answered.incrementAndGet();
                } catch (java.io.IOException e) {
                    // closed
                }
            }
        });
        server.setDaemon(true);
        server.start();
        host = BaccaratHost.start(new GameSettings().setStreamPort(0), "hp.player01", "abc12345");
        final Activity game = host.enterTable().get();
        AppHost.waitFor(() -> answered.get() > 0, 10000);
        // The selector's thread for the url is done.
        AppHost.waitFor(() -> {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().equals(STREAMS + "table1")) {
                    return false;
                }
            }
            return true;
        }, 5000);
        AppHost.idle();
        assertFalse(selected(STREAMS + "table1"));
        assertTrue(noVideo(game).isShown());
        assertTrue(game.findViewById(R.id.ba_view_streaming_waiting).isShown());
    }
}
