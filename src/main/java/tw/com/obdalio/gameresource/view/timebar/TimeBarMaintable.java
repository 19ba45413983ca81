/*
 * Builds a main-table countdown bar. It inflates a layout with an Arial-bold label and a progress
 * bar into itself, then paints each step that TimeBarView's countdown thread reports onto that
 * bar, while callers set the label directly.
 */
package tw.com.obdalio.gameresource.view.timebar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import tw.com.obdalio.gameresource.R;
import tw.com.obdalio.gameresource.util.TextUtil;

public class TimeBarMaintable extends TimeBarView {

    private TextView mText;
    private ProgressBar mProgress;

    public TimeBarMaintable(Context context) {
        this(context, null, -1);
    }

    public TimeBarMaintable(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TimeBarMaintable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the layout's children join this FrameLayout and the returned
        // view is this one, so the lookups below search those children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.net_bet_view_time_bar_maintable, this, true);

        Typeface customTf = TextUtil.getArialBold(context);
        mText = (TextView) rootView.findViewById(R.id.ba_view_time_bar_maintable_text);
        mText.setTypeface(customTf);

        mProgress = (ProgressBar) rootView.findViewById(R.id.ba_view_time_bar_maintable_progress);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    @Override
    protected void setProgress(int max, int progress) {
        mProgress.setMax(max);
        mProgress.setProgress(progress);
    }

    /**
     * Same effect as setProgress but public; while a countdown runs, the next step overwrites
     * whatever is set here.
     */
    public void setTime(int sum, int value) {
        mProgress.setMax(sum);
        mProgress.setProgress(value);
    }

}
