/*
 * Callback receiving the list's Y position, its height and the header height after a layout
 * change.
 */
package tw.com.obdalio.gameresource.view;

public interface ILayoutChangeNotify {
    void onLayoutChanged(float listViewY, int listViewHeight, int headerHeight);
}
