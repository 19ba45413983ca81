// Stand-in for android-wheel's AbstractWheelTextAdapter: items inflated from a layout, their text set in one TextView.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.WheelViewAdapter;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected final Context context;
    private final LayoutInflater mInflater;
    private final int mItemResourceId;
    private int mItemTextResourceId;
    /** In sp; 0 keeps the layout's text size. */
    private int mTextSize;

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mItemResourceId = itemResource;
    }

    /** The id of the TextView inside the item layout; without one, the item's root is the TextView. */
    public void setItemTextResource(int itemTextResourceId) {
        mItemTextResourceId = itemTextResourceId;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView != null ? convertView : mInflater.inflate(mItemResourceId, parent, false);
        View text = mItemTextResourceId != 0 ? view.findViewById(mItemTextResourceId) : view;
        if (text instanceof TextView) {
            CharSequence itemText = getItemText(index);
            ((TextView) text).setText(itemText != null ? itemText : "");
            if (mTextSize > 0) {
                ((TextView) text).setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            }
        }
        return view;
    }

    protected abstract CharSequence getItemText(int index);
}
