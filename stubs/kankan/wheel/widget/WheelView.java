// Stand-in for android-wheel's WheelView: shows the adapter's items around the current one; dragging, flinging or tapping above/below changes it.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The current item sits in the middle row under the foreground; the rows above and below show
 * its neighbours, shaded towards the edges.
 */
public class WheelView extends View {

    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    private Drawable mBackground;
    private Drawable mForeground;
    private int[] mShadowColors = new int[] {0xFF111111, 0x00AAAAAA, 0x00AAAAAA};

    /** Parent for inflating items, so their layout parameters are kept; never attached. */
    private final FrameLayout mItemsParent;
    private final List<View> mItemViews = new ArrayList<View>();
    private int mItemHeight;
    private float mScrolled;
    private final GestureDetector mGestures;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemsParent = new FrameLayout(context);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScrolled = 0;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mItemHeight <= 0) {
                    return false;
                }
                mScrolled += dy;
                // Dragging moves the current item by whole rows each time the summed distance
                // passes one item height, and the remainder is kept for the next move. No part-row
                // offset is drawn; android-wheel scrolls its rows smoothly under the finger.
                int steps = (int) (mScrolled / mItemHeight);
                if (steps != 0) {
                    mScrolled -= steps * mItemHeight;
                    setCurrentItem(mCurrentItem + steps);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // About one more item for every 1000 px/s.
                int steps = Math.round(-vy / 1000f);
                if (steps != 0) {
                    // The jump happens at once; android-wheel animates a fling and lets it slow
                    // down.
                    setCurrentItem(mCurrentItem + steps);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int top = getCenterTop();
                if (e.getY() < top) {
                    setCurrentItem(mCurrentItem - 1);
                } else if (e.getY() > top + mItemHeight) {
                    setCurrentItem(mCurrentItem + 1);
                }
                return true;
            }
        });
    }

    public void setWheelBackground(int resId) {
        mBackground = getResources().getDrawable(resId);
        invalidate();
    }

    public void setWheelForeground(int resId) {
        mForeground = getResources().getDrawable(resId);
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    /** Shade colours from the edge towards the middle row. */
    public void setShadowColor(int start, int middle, int end) {
        mShadowColors = new int[] {start, middle, end};
        invalidate();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        mItemViews.clear();
        mItemHeight = 0;
        setCurrentItem(mCurrentItem);
        requestLayout();
        invalidate();
    }

    /** Kept within the adapter's items. */
    public void setCurrentItem(int index) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        // An index outside the items is clamped to the first or last item here, and becomes 0 when
        // there is no adapter or no items. When not cyclic, android-wheel leaves the current item
        // unchanged for such an index.
        int item = count == 0 ? 0 : Math.max(0, Math.min(count - 1, index));
        if (item != mCurrentItem) {
            mCurrentItem = item;
            invalidate();
        }
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mAdapter == null) {
            return false;
        }
        return mGestures.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = 0;
        }
        mItemHeight = 0;
        int maxWidth = 0;
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        for (int i = 0; i < count; i++) {
            View item = bindItem(0, i);
            measureItem(item, width);
            maxWidth = Math.max(maxWidth, item.getMeasuredWidth());
            mItemHeight = Math.max(mItemHeight, item.getMeasuredHeight());
        }
        int wantedWidth = getPaddingLeft() + getPaddingRight() + maxWidth;
        int wantedHeight = getPaddingTop() + getPaddingBottom() + mItemHeight * mVisibleItems;
        setMeasuredDimension(resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (mBackground != null) {
            mBackground.setBounds(0, 0, w, h);
            mBackground.draw(canvas);
        }
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        int top = getCenterTop();
        if (count > 0 && mItemHeight > 0) {
            int rowsAbove = top / mItemHeight + 1;
            int slot = 0;
            for (int offset = -rowsAbove; offset <= rowsAbove; offset++) {
                int index = mCurrentItem + offset;
                if (index < 0 || index >= count) {
                    continue;
                }
                View item = bindItem(slot++, index);
                measureItem(item, w);
                item.layout(0, 0, w, mItemHeight);
                canvas.save();
                canvas.translate(0, top + offset * mItemHeight);
                canvas.clipRect(0, 0, w, mItemHeight);
                item.draw(canvas);
                canvas.restore();
            }
        }
        GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, mShadowColors);
        topShadow.setBounds(0, 0, w, top);
        topShadow.draw(canvas);
        GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, mShadowColors);
        bottomShadow.setBounds(0, top + mItemHeight, w, h);
        bottomShadow.draw(canvas);
        if (mForeground != null) {
            mForeground.setBounds(0, top, w, top + mItemHeight);
            mForeground.draw(canvas);
        }
    }

    private int getCenterTop() {
        return (getHeight() - mItemHeight) / 2;
    }

    /** The item view for index, reusing the view kept in the given slot. */
    private View bindItem(int slot, int index) {
        View cached = slot < mItemViews.size() ? mItemViews.get(slot) : null;
        View item = mAdapter.getItem(index, cached, mItemsParent);
        if (slot < mItemViews.size()) {
            mItemViews.set(slot, item);
        } else {
            mItemViews.add(item);
        }
        return item;
    }

    private void measureItem(View item, int width) {
        ViewGroup.LayoutParams lp = item.getLayoutParams();
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        item.measure(widthSpec, heightSpec);
    }
}
