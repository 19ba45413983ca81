/*
 * Sets visibility, selected state or background resource on one view. Each handle method stores
 * its value and handle type and then calls start, which runs exe once until reset is called.
 */
package tw.com.obdalio.gameresource.view.handler;

import android.view.View;

@Deprecated
public class BaseViewHandler extends ViewHandler<View> {
    private static final int HDL_VISIBILITY = 0;
    private static final int HDL_SELECTED = 1;
    private static final int HDL_BACKGROUND = 2;

    private int mVisibility;
    private boolean mIsSelected;
    private int mBgResId;

    public BaseViewHandler(View view) {
        super(view);
    }

    /**
     * set current view visibility by pass a visibility flag
     *
     * @param visibility : View.Visible, View.Invisible, View.Gone
     */
    public void handleVisibility(int visibility) {
        setHandleType(HDL_VISIBILITY);
        this.mVisibility = visibility;
        start();
    }

    /**
     * set current view selected
     */
    public void handleSelected(final boolean isSelected) {
        setHandleType(HDL_SELECTED);
        this.mIsSelected = isSelected;
        start();
    }

    /**
     * set current view background image resource
     */
    public void handleBackground(final int resId) {
        // Only the latest value of each kind is kept; a second handle call before reset overwrites
        // the field, but start does nothing.
        setHandleType(HDL_BACKGROUND);
        this.mBgResId = resId;
        start();
    }

    /**
     * Dispatches on the last stored type; the initial -1 matches no case, so running before any
     * handle call changes nothing.
     */
    @Override
    protected void exe() {
        int hdl = getHandleType();
        switch (hdl) {
            case HDL_VISIBILITY:
                getView().setVisibility(mVisibility);
                break;

            case HDL_SELECTED:
                getView().setSelected(mIsSelected);
                break;

            case HDL_BACKGROUND:
                getView().setBackgroundResource(mBgResId);
                break;
        }
    }
}
