/*
 * Declares zoom-in and zoom-out steps, each with a separate full-scale variant.
 */
package tw.com.obdalio.baccarat.streaming.controller.steaming;

public interface ZoomParam {

    void zoomIn();

    void zoomInForScaleFull();

    void zoomOut();

    void zoomOutForScaleFull();

}
