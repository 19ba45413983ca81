/*
 * Builds a multi-table countdown bar with a progress bar and no label. TimeBarView's countdown
 * thread drives it through setProgress, and callers may also set it directly through setTime.
 */
package tw.com.obdalio.gameresource.view.timebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import tw.com.obdalio.gameresource.R;

public class TimeBarMultitable extends TimeBarView {

    private ProgressBar mProgress;

    public TimeBarMultitable(Context context) {
        this(context, null, -1);
    }

    public TimeBarMultitable(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TimeBarMultitable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated into this view itself, so the progress bar is found among this view's own
        // children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.net_bet_view_time_bar_multitable, this, true);

        mProgress = (ProgressBar) rootView.findViewById(R.id.baccarat_view_time_bar_multitable_progress);
    }

    /**
     * Public equivalent of setProgress; a running countdown overwrites its value on the next 100
     * ms step.
     */
    public void setTime(int sum, int value) {
        mProgress.setMax(sum);
        mProgress.setProgress(value);
    }

    @Override
    protected void setProgress(int max, int progress) {
        mProgress.setMax(max);
        mProgress.setProgress(progress);
    }

}
