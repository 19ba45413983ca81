/*
 * Runs a countdown on a background thread and pushes each step to a subclass's bar through
 * setProgress. startCountdown creates one TimebarProcessor at a time and stopCountdown ends it and
 * resets the bar to 0 of 0. The thread also calls stopCountdown itself when it reaches zero.
 * getMax and getRemaining read the running processor and return 0 when none runs.
 */
package tw.com.obdalio.gameresource.view.timebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class TimeBarView extends FrameLayout {
    /**
     * Null when idle; the thread checks it on exit, so a processor that is no longer current does
     * not clear a newer one.
     */
    private volatile TimebarProcessor mTimebarProcessor = null;

    public TimeBarView(Context context) {
        this(context, null, -1);
    }

    public TimeBarView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TimeBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract void setProgress(int max, int progress);

    /**
     * Ignored while a countdown is running or when either argument is zero or negative. start
     * becomes the bar's maximum and end the starting value, both in seconds.
     */
    public void startCountdown(int start, int end) {
        if (mTimebarProcessor == null && start > 0 && end > 0) {
            mTimebarProcessor = new TimebarProcessor(this, start, end);
            mTimebarProcessor.start();
        }
    }

    public void stopCountdown() {
        if (mTimebarProcessor != null) {
            mTimebarProcessor.stop();
            mTimebarProcessor = null;
        }
    }

    public int getMax() {
        return mTimebarProcessor == null ? 0 : mTimebarProcessor.getMax();
    }

    public int getRemaining() {
        return mTimebarProcessor == null ? 0 : mTimebarProcessor.getRemaining();
    }

    public class TimebarProcessor implements Runnable {
        // Milliseconds per progress step; progress is counted in tenths of a second
        private static final long SPF = 100;

        private TimeBarView mTimebarView;
        private Thread mThread;
        private volatile boolean mIsContinued;
        private int mMax;
        private volatile int mRemaining;
        private int mProcess;

        /**
         * Scales seconds to tenths: max 20 and remaining 15 give mMax 200 and mProcess 150, so the
         * bar starts three quarters full.
         */
        public TimebarProcessor(TimeBarView timebarView, int max, int remaining) {
            mTimebarView = timebarView;
            mIsContinued = false;
            remaining *= 10;
            mMax = (int) (max * 10);
            mRemaining = mProcess = remaining;
        }

        public void start() {
            if (mThread == null) {
                mIsContinued = true;
                mThread = new Thread(this, TimebarProcessor.class.getSimpleName());
                mThread.start();
            }
        }

        /**
         * Interrupting wakes the thread from its sleep, and with mIsContinued false the loop then
         * exits; the bar is cleared on the caller's thread.
         */
        public void stop() {
            if (mThread != null) {
                mIsContinued = false;
                mThread.interrupt();
                mThread = null;

                mTimebarView.setProgress(0, 0);
            }
        }

        public int getMax() {
            return mMax;
        }

        public int getRemaining() {
            return mRemaining;
        }

        @Override
        public void run() {
            // Each pass paints the current value, steps down one tenth and sleeps 100 ms. From
            // 150: paint 150, mProcess becomes 149, mRemaining 100*149/1000 = 14 whole seconds;
            // the pass that finds 0 paints 0 and ends.
            while (mIsContinued) {
                mTimebarView.setProgress(mMax, mProcess);

                if (mProcess != 0) {
                    mProcess--;

                    mRemaining = (int) (SPF * mProcess / 1000);
                    try {
                        Thread.sleep(SPF);
                    } catch (InterruptedException e) {
                    }
                } else {
                    mIsContinued = false;
                    break;
                }
            }

            // Clears the view's field and resets the bar only if this processor is still the
            // current one.
            if (mTimebarProcessor == this) {
                stopCountdown();
            }
        }
    }
}
