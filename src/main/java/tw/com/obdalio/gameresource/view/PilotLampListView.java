/*
 * Wraps a ListView in a RelativeLayout together with a top lamp image, a bottom lamp image and a
 * header view whose height is set so that a short list sits centred. The constructors read the
 * lamp drawables from XML attributes first, then inflate the layout and apply them, so a lamp with
 * no attribute starts hidden. Each scroll enables or disables the two lamps and forwards the
 * visible row range to every registered scroll listener. Each layout pass that changes this view's
 * bounds recomputes the header height and then reports the list geometry to the single layout
 * listener.
 */
package tw.com.obdalio.gameresource.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import tw.com.obdalio.gameresource.R;

public class PilotLampListView extends RelativeLayout {
    /**
     * Static, so one value is shared by every instance; lists with 1 up to this many items get a
     * centring header height in controlHeaderFooter.
     */
    public static int SINGLE_PAGE_ITEM_COUNT = 5;

    private ListView mListView;
    private View header;

    private ImageView topLamp, bottomLamp;
    private AdapterView.OnItemClickListener mListener;

    /**
     * Lamp drawables come from XML or the setters; any value of 0 or below keeps the matching lamp
     * hidden.
     */
    @DrawableRes
    private int topLampRes = -1;
    @DrawableRes
    private int bottomLampRes = -1;

    /**
     * Notified in insertion order on each scroll; duplicates aren't filtered, so a listener added
     * twice is called twice.
     */
    private List<IListScrollNotify> mScrollListenerList;
    private ILayoutChangeNotify mLayoutChangedListener;
    /**
     * Header height last applied by setHeaderViewHeight; getHeaderHeight adds it back to the
     * measured list height when recomputing.
     */
    private int mLastHeaderHeight = 0;

    public PilotLampListView(Context context) {
        super(context);
        // Attributes must be read before initViews, which applies them to the lamp views; with
        // null attrs both lamps keep the -1 default and start hidden.
        getAttrs(context, null);
        initViews(context);
    }

    public PilotLampListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context, attrs);
        initViews(context);
    }

    public PilotLampListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(context, attrs);
        initViews(context);
    }

    public ListView getListView() {
        return mListView;
    }

    private void initViews(Context context) {
        mScrollListenerList = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pilot_lamp_listview, this);

        topLamp = (ImageView) view.findViewById(R.id.pilotLampTopImageView);
        bottomLamp = (ImageView) view.findViewById(R.id.pilotLampBottomImageView);
        mListView = (ListView) findViewById(R.id.pilotLampListView);
        header = view.findViewById(R.id.pilotLampHeaderView);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // canScrollVertically(-1) is true while content remains above, so the top lamp is
                // enabled until the list reaches its top; the bottom lamp does the same with
                // direction 1.
                topLamp.setEnabled(PilotLampListView.this.isScrollToTop());
                bottomLamp.setEnabled(PilotLampListView.this.isScrollToBottom());

                if (mScrollListenerList != null && !mScrollListenerList.isEmpty()) {
                    // Example: firstVisibleItem 3 with 5 visible rows gives lastVisibleItem 7.
                    int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
                    for (IListScrollNotify notify : mScrollListenerList) {
                        // The header's layout-param height is sent, not its measured height, so it
                        // is the last value set by setHeaderViewHeight or the layout XML.
                        notify.onTableListScroll(firstVisibleItem, lastVisibleItem, header.getLayoutParams().height);
                    }
                }
            }
        });

        // Must run after the findViewById calls because the setters touch the lamp views.
        setTopLampRes(topLampRes);
        setBottomLampRes(bottomLampRes);
    }

    public void setTopLampRes(@DrawableRes int res) {
        topLampRes = res;
        // Zero or negative, such as the -1 default when the XML attribute is absent, hides the
        // lamp instead of loading an image.
        if (res <= 0) {
            topLamp.setVisibility(View.GONE);
        } else {
            topLamp.setImageResource(res);
            topLamp.setVisibility(View.VISIBLE);
        }
    }

    public void setBottomLampRes(@DrawableRes int res) {
        bottomLampRes = res;
        if (res <= 0) {
            bottomLamp.setVisibility(View.GONE);
        } else {
            bottomLamp.setImageResource(res);
            bottomLamp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overrides both lamps regardless of their resources; a later setTopLampRes or
     * setBottomLampRes call sets that lamp's visibility again.
     */
    public void setLampsVisibility(int visibility) {
        topLamp.setVisibility(visibility);
        bottomLamp.setVisibility(visibility);
    }

    public boolean isScrollToTop() {
        return mListView.canScrollVertically(-1);
    }

    public boolean isScrollToBottom() {
        return mListView.canScrollVertically(1);
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return mListView.getAdapter();
    }

    /**
     * The wrapper reads mListener at click time, so calling this again replaces the target;
     * positions are shifted to be adapter-relative.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mListener = listener;
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with one list header view, a tap on list position 3 is reported as
                // position 2.
                mListener.onItemClick(parent, view, position - mListView.getHeaderViewsCount(), id);
            }
        });
    }

    /**
     * Expects an adapter to be set; empty lists and lists longer than SINGLE_PAGE_ITEM_COUNT keep
     * the header's current height.
     */
    public void controlHeaderFooter() {
        // header is removed from the list's own header views first, if it had been added there.
        releaseEmptyViews();
        final int itemSize = getAdapter().getCount();
        if (itemSize <= SINGLE_PAGE_ITEM_COUNT && itemSize > 0) {
            setHeaderViewHeight(getHeaderHeight(itemSize));
        }
    }

    private void setHeaderViewHeight(final int height) {
        ViewGroup.LayoutParams param = header.getLayoutParams();
        param.height = height;
        header.setLayoutParams(param);

        mLastHeaderHeight = height;
    }

    /**
     * Halves the space left after itemSize rows and itemSize + 1 dividers, with integer division
     * and a floor of 0. Example: height 1000, row 100, 3 rows, divider 10 gives (1000 - 300 - 40)
     * / 2 = 330.
     */
    public int getHeaderHeight(int itemSize) {
        final int listViewHeight = mListView.getMeasuredHeight() + mLastHeaderHeight;
        // The first visible child's height is used for every row, so at least one row must be laid
        // out and all rows are treated as equal in height.
        final int itemHeight = mListView.getChildAt(0).getHeight();
        int height = (listViewHeight - itemHeight * itemSize - (itemSize + 1) * mListView.getDividerHeight()) / 2;
        if (height < 0) {
            height = 0;
        }
        return height;
    }

    public void setDividerHeight(int dividerHeight) {
        mListView.setDividerHeight(dividerHeight);
    }

    /**
     * Negative values become 0, and with 0 the range check in controlHeaderFooter never passes, so
     * no instance resizes its header.
     */
    public static void setSinglePageItemCount(int singlePageItemCount) {
        SINGLE_PAGE_ITEM_COUNT = singlePageItemCount < 0 ? 0 : singlePageItemCount;
    }

    public void addListScrollListener(IListScrollNotify listener) {
        mScrollListenerList.add(listener);
    }

    public void setLayoutChangeListener(ILayoutChangeNotify listener) {
        mLayoutChangedListener = listener;
    }

    public void invalidateListView() {
        mListView.invalidate();
    }

    private float getListViewY() {
        return mListView.getY();
    }

    private int getListViewHeight() {
        return mListView.getHeight();
    }

    private void releaseEmptyViews() {
        mListView.removeHeaderView(header);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Header sizing and the listener call run only when this view's bounds changed, not on
        // every layout pass.
        if (changed) {
            controlHeaderFooter();

            if (mLayoutChangedListener != null) {
                // Fired after controlHeaderFooter so the reported header height is the one just
                // applied.
                mLayoutChangedListener.onLayoutChanged(getListViewY(),
                        getListViewHeight(),
                        header.getLayoutParams().height);
            }
        }
    }

    private void getAttrs(Context context, AttributeSet attrs) {
        // With null attrs the array holds no values and both getResourceId calls return the -1
        // defaults.
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.PilotLamp, 0, 0);

        try {
            topLampRes = typedArray.getResourceId(R.styleable.PilotLamp_topLampRes, -1);
            bottomLampRes = typedArray.getResourceId(R.styleable.PilotLamp_bottomLampRes, -1);
        } finally {
            // recycle runs in finally so the array is released even if a lookup throws.
            typedArray.recycle();
        }
    }
}
