package tw.com.obdalio.baccarat.streaming.controller.steaming;

/**
 * Each preset does nothing while getStreaming() returns null. The offsets are fractions of the
 * scaled size, not of the original size.
 */
public class ZoomParam168 implements ZoomParam {

    private final StreamingController streamingController;

    public ZoomParam168(StreamingController streamingController) {
        this.streamingController = streamingController;
    }

    @Override
    public void zoomIn() {
        if (streamingController.getStreaming() != null) {
            float scale = 2.5f; // zoom scale
            int oriW = streamingController.getVideo().getWidth(); // original width
            int oriH = streamingController.getVideo().getHeight(); // original height
            float w = oriW * scale; // target width
            float h = oriH * scale; // target height
            // For a 1000x600 video: w = 2500, h = 1500, so x = 500 and y ≈ 258.6.
            float x = w / 5; // new position x
            float y = h / 5.8f; // new position y
            streamingController.adjustZoom(scale, scale, x, y);
        }
    }

    @Override
    public void zoomInForScaleFull() {
        if (streamingController.getStreaming() != null) {
            float scale = 2.1f; // zoom scale
            int oriW = streamingController.getVideo().getWidth(); // original width
            int oriH = streamingController.getVideo().getHeight(); // original height
            float w = oriW * scale; // target width
            float h = oriH * scale; // target height
            // For a 1000x600 video: w = 2100, h = 1260, so x ≈ 466.7 and y = 180.
            float x = w / 4.5f; // new position x
            float y = h / 7f; // new position y
            streamingController.adjustZoom(scale, scale, x, y);
        }
    }

    @Override
    public void zoomOut() {
        if (streamingController.getStreaming() != null) {
            float scale = 1.55f; // zoom scale
            int oriW = streamingController.getVideo().getWidth(); // original width
            int oriH = streamingController.getVideo().getHeight(); // original height
            float w = oriW * scale; // target width
            float h = oriH * scale; // target height
            // For a 1000x600 video: w = 1550, h = 930, so x ≈ 563.6 and y = 23.25.
            float x = w / 2.75f; // new position x
            float y = h / 40f; // new position y
            streamingController.adjustZoom(scale, scale, x, y);
        }
    }

    @Override
    public void zoomOutForScaleFull() {
        if (streamingController.getStreaming() != null) {
            // Only this preset scales width and height differently, so the picture is stretched
            // unevenly.
            float scaleW = 1.2f; // zoom scale
            float scaleH = 1.6f; // zoom scale
            int oriW = streamingController.getVideo().getWidth(); // original width
            int oriH = streamingController.getVideo().getHeight(); // original height
            float w = oriW * scaleW; // target width
            float h = oriH * scaleH; // target height
            float x = w / 2.4f; // new position x
            // Dividing by 200 keeps y close to zero: for a 600 high video, h = 960 and y = 4.8.
            float y = h / 200f; // new position y
            streamingController.adjustZoom(scaleW, scaleH, x, y);
        }
    }

}
