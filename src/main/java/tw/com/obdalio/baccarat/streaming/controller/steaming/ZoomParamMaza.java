package tw.com.obdalio.baccarat.streaming.controller.steaming;

/**
 * Same calculation as ZoomParam168 with other constants. The ForScaleFull variants reuse the
 * normal presets.
 */
public class ZoomParamMaza implements ZoomParam {

    private StreamingController streamingController;

    public ZoomParamMaza(StreamingController streamingController) {
        this.streamingController = streamingController;
    }

    @Override
    public void zoomIn() {
        if (streamingController.getStreaming() != null) {
            float scale = 3.2f; // zoom scale
            int oriW = streamingController.getVideo().getWidth(); // original width
            int oriH = streamingController.getVideo().getHeight(); // original height
            float w = oriW * scale; // target width
            float h = oriH * scale; // target height
            // For a 1000x600 video: w = 3200, h = 1920, so x ≈ 533.3 and y ≈ 342.9.
            float x = w / 6; // new position x
            float y = h / 5.6f; // new position y
            streamingController.adjustZoom(scale, scale, x, y);
        }
    }

    @Override
    public void zoomInForScaleFull() {
        // Full-scale mode gets the same 3.2 preset as zoomIn.
        zoomIn();
    }

    @Override
    public void zoomOut() {
        if (streamingController.getStreaming() != null) {
            float scale = 1.55f; // zoom scale
            int oriW = streamingController.getVideo().getWidth(); // original width
            int oriH = streamingController.getVideo().getHeight(); // original height
            float w = oriW * scale; // target width
            float h = oriH * scale; // target height
            float x = w / 2.5f; // new position x
            float y = h / 15f; // new position y
            streamingController.adjustZoom(scale, scale, x, y);
        }
    }

    @Override
    public void zoomOutForScaleFull() {
        // Full-scale mode gets the same 1.55 preset as zoomOut.
        zoomOut();
    }
}
