/*
 * Overlays a scrolling on-screen log on one activity and lets a hidden tap code toggle it. The
 * constructor registers for app-wide lifecycle callbacks. When an activity of the same class
 * starts, the overlay is built once and the controller listens to Logger; when that class stops,
 * it stops listening. Messages pass through a Handler that appends them on the main thread and
 * trims them to one screen's height. Tapping the two hidden finger views in the order held in
 * mGoldCode, within the timer window, opens or closes the overlay.
 */
package com.pelviria.utillibs.logger;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelviria.utillibs.R;

import java.util.ArrayList;

public class LoggerController implements Logger.LoggerListener, Application.ActivityLifecycleCallbacks {

    final String TAG = LoggerController.class.getSimpleName();

    /**
     * Finger ids compared against the entries of mGoldCode.
     */
    private static final int FINGER_LEFT = 0;
    private static final int FINGER_RIGHT = 1;

    private Activity mActivity;
    private ILogCallback mCallback;

    private TextView mLog;
    private Handler mLogHandler;
    private View mLeftFinger;
    private View mRightFinger;

    /**
     * Number of lines that fit the display height, computed by calLogHeight; the handler trims the
     * log to this count.
     */
    private int mMaxLines;
    private boolean mHasMax;

    /**
     * Index of the next expected entry in mGoldCode. It resets to 0 on a wrong tap, on a completed
     * code or when the timer runs out.
     */
    private int miCode;
    private ArrayList<Integer> mGoldCode; //金手指
    private GoldCodeTimer mGoldCodeTimer;

    public LoggerController(Activity activity, ILogCallback callback) {
        Log.d(TAG, "LogController construct");
        this.mActivity = activity;
        // Registration covers the whole application, so every callback below filters by comparing
        // activity classes.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        this.mCallback = callback;

        this.mHasMax = false;
        this.miCode = 0;
        iniGoldCode();
    }

    /**
     * setup log view call onActivityStarted.
     */
    private void setupLoggerUnit() {
        // Inflated without a parent, then added over the content root at full size so it covers
        // the activity's own layout.
        View loggerView = LayoutInflater.from(mActivity).inflate(R.layout.view_logger, null);
        mLog = (TextView) loggerView.findViewById(R.id.logger_log);

        mLeftFinger = loggerView.findViewById(R.id.logger_left_finger);
        mLeftFinger.setVisibility(View.GONE);
        mLeftFinger.setOnClickListener(onClickFinger);

        mRightFinger = loggerView.findViewById(R.id.logger_right_finger);
        mRightFinger.setVisibility(View.GONE);
        mRightFinger.setOnClickListener(onClickFinger);

        // The listener set ignores duplicates, so adding again in onActivityStarted still leaves
        // one entry.
        Logger.addListener(this);

        ViewGroup root = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        root.addView(loggerView, params);

        // Must run after mLog is found, because it reads the TextView's line height.
        calLogHeight();

        // A Handler created without a Looper binds to the current thread's looper, here the main
        // thread running onActivityStarted. Log calls from any thread are therefore appended on
        // the UI thread.
        mLogHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                mLog.append(msg.obj.toString());

                // For example, 43 lines with mMaxLines at 40 gives 3. The loop stops at the third
                // '\n', and delete removes everything through it, leaving the newest lines.
                int excessLineNumber = mLog.getLineCount() - mMaxLines; //計算超出邊界多少行
                if (excessLineNumber > 0) {
                    int eolIndex = -1;  //截去行的結束位置
                    CharSequence charSequence = mLog.getText();
                    for (int i = 0; i < excessLineNumber; i++) {
                        do {
                            eolIndex++;
                        } while (eolIndex < charSequence.length() && charSequence.charAt(eolIndex) != '\n');
                    }
                    // getLineCount counts wrapped display lines, so there can be fewer '\n' than
                    // excess lines. eolIndex then runs to the end, and the whole text is cleared
                    // instead.
                    if (eolIndex < charSequence.length()) {
                        mLog.getEditableText().delete(0, eolIndex + 1);
                    } else {  // 如果eolIndex超過了最後一行的行首，就清空顯示
                        mLog.setText("");
                    }
                }
                return false;
            }
        });
    }

    /**
     * 計算出LOGGER MAX 行數
     */
    private void calLogHeight() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int height = size.y;
        int lineHeight = mLog.getLineHeight();

        // For example, a 1920-pixel display with 48-pixel lines gives 40.
        mMaxLines = height / lineHeight;
    }

    @Override
    public void onInfo(String msg) {
        log(msg);
    }

    @Override
    public void onError(String msg) {
        log(msg);
    }

    private void log(String msg) {
        // Messages are dropped while Logger is disabled, so nothing queues up for a hidden
        // overlay.
        if (Logger.isEnabled()) {
            Message message = new Message();
            message.obj = msg;
            mLogHandler.sendMessage(message);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Comparing classes matches any instance of the same activity class, not only the instance
        // passed to the constructor.
        if (mActivity.getClass() == activity.getClass()) {
            Log.d(TAG, "onActivityCreated");
        }
    }

    @Override
    public void onActivityStarted(Activity activity) { //onStart
        if (mActivity.getClass() == activity.getClass()) {
            // The overlay is built on the first start only; later starts just set the visibility
            // and listener again.
            if (mLog == null) {
                setupLoggerUnit();
            }
            Log.d(TAG, "onActivityStarted");
            if (Logger.isEnabled()) {
                mLog.setVisibility(View.VISIBLE);
            } else {
                mLog.setVisibility(View.GONE);
            }

            // Re-adds the listener that onActivityStopped removed.
            Logger.addListener(this);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) { //onResume
        if (mActivity.getClass() == activity.getClass()) {
            Log.d(TAG, "onActivityResumed");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (mActivity.getClass() == activity.getClass()) {
            Log.d(TAG, "onActivityPaused");

        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mActivity.getClass() == activity.getClass()) {
            Log.d(TAG, "onActivityStopped");
            // The overlay gets no messages until the matching activity starts again.
            Logger.removeListener(this);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (mActivity.getClass() == activity.getClass()) {
            Log.d(TAG, "onActivitySaveInstanceState");

        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mActivity.getClass() == activity.getClass()) {
            Log.d(TAG, "onActivityDestroyed");
            // The matching activity's end ends lifecycle tracking for this controller.
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    private void checkGoldFinger(int fingerId) {
        // A wrong tap resets progress and does not count as the first tap of a new attempt. For
        // example, after L, L, R, L the next attempt must begin again with L.
        if (fingerId == mGoldCode.get(miCode)) {
            miCode++;
        } else {
            // Stopping the timer lets the next tap start a fresh window.
            mGoldCodeTimer.stop();
            miCode = 0;
        }

        // Completing all eight taps toggles the overlay: it closes when Logger is enabled and
        // opens when it is disabled.
        if (miCode == mGoldCode.size()) {
            if (Logger.isEnabled()) {
                closeLoggerView();
            } else {
                openLoggerView();
            }
            miCode = 0;
        }
    }

    /**
     * Only disables Logger and hides the view; the listeners stay registered, and log drops
     * messages while disabled.
     */
    private void closeLoggerView() {
        Logger.disable();
        mLog.setVisibility(View.GONE);
        // The text is reset so the overlay starts fresh when it is opened again.
        mLog.setText("Log...\n");
    }

    protected void openLoggerView() {
        // Also adds AndroidLogAdapter. Closing doesn't remove it, so Logger output keeps going to
        // logcat after the first opening.
        Logger.addListener(this);
        Logger.addListener(AndroidLogAdapter.getInstance());
        Logger.enable();
        miCode = 0;
        mLog.setVisibility(View.VISIBLE);
        // Opening hides the finger views, so enableGoldFinger must be called before the code can
        // be entered again to close.
        disableGoldFinger();
        mCallback.onGoldFingerOpen();
    }

    /**
     * The finger views start hidden in setupLoggerUnit and exist only after it runs. The code
     * can't be entered until this is called after that.
     */
    public void enableGoldFinger() {
        mLeftFinger.setVisibility(View.VISIBLE);
        mRightFinger.setVisibility(View.VISIBLE);
    }

    public void disableGoldFinger() {
        mLeftFinger.setVisibility(View.GONE);
        mRightFinger.setVisibility(View.GONE);
    }

    private View.OnClickListener onClickFinger = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The timer starts only when none is running, so later taps don't extend it. All eight
            // taps must land within DURATION of the first.
            mGoldCodeTimer.start();
            int id = v.getId();
            if (id == R.id.logger_left_finger) {
                checkGoldFinger(FINGER_LEFT);
            } else if (id == R.id.logger_right_finger) {
                checkGoldFinger(FINGER_RIGHT);
            }
        }
    };

    /**
     * Expected sequence: left, left, right, right, left, right, left, right.
     */
    private void iniGoldCode() {
        mGoldCodeTimer = new GoldCodeTimer();
        mGoldCode = new ArrayList<>();
        mGoldCode.add(FINGER_LEFT);
        mGoldCode.add(FINGER_LEFT);
        mGoldCode.add(FINGER_RIGHT);
        mGoldCode.add(FINGER_RIGHT);
        mGoldCode.add(FINGER_LEFT);
        mGoldCode.add(FINGER_RIGHT);
        mGoldCode.add(FINGER_LEFT);
        mGoldCode.add(FINGER_RIGHT);
    }

    /**
     * 清空金手指計時器
     * the class handles the code input timeout controller.
     */
    private class GoldCodeTimer implements Runnable {

        /**
         * Length of the entry window in milliseconds.
         */
        private static final int DURATION = 3000;

        private Thread mRunner = null;

        public GoldCodeTimer() {

        }

        public void start() {
            if (mRunner == null) {
                mRunner = new Thread(this, GoldCodeTimer.class.getSimpleName());
                mRunner.start();
            }
        }

        /**
         * Interrupting wakes the sleeping thread early, and that thread still runs the reset after
         * its sleep.
         */
        public void stop() {
            if (mRunner != null) {
                mRunner.interrupt();
                mRunner = null;
            }
        }

        @Override
        public void run() {
            try {
                Thread.sleep(DURATION);
            } catch (InterruptedException e) {

            }

            // Runs on the timer thread whether the sleep ran out or was interrupted, so a partly
            // entered code expires.
            miCode = 0;
            mRunner = null;
        }
    }

    /**
     * Notified after the overlay is opened by the tap code.
     */
    public interface ILogCallback {
        public void onGoldFingerOpen();
    }

}
