/*
 * Callback receiving the first and last visible row indexes and the current header height on each
 * scroll.
 */
package tw.com.obdalio.gameresource.view;

public interface IListScrollNotify {
    void onTableListScroll(int firstVisibleItem, int lastVisibleItem, int headerHeight);
}
