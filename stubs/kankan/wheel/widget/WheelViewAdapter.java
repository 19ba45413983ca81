// Stand-in for android-wheel's WheelViewAdapter: what WheelView asks of its items.
package kankan.wheel.widget;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    /** The view of one item; convertView, when not null, is an earlier item view to reuse. */
    View getItem(int index, View convertView, ViewGroup parent);
}
