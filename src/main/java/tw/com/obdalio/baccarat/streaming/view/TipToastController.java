/*
 * Shows a text tip as a centred toast whose view comes from this controller's own layout. show
 * turns the type into width and height dimensions and resizes the content. It then sends the text
 * through a Handler, whose callback sets the text and builds and shows a new Toast; close cancels
 * the last toast. While pauseToast(true) is in effect, both show and close return at once, so a
 * visible toast can't be closed while paused.
 */
package tw.com.obdalio.baccarat.streaming.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import tw.com.obdalio.baccarat.R;

/**
 * Toast info
 */
public class TipToastController extends VController {

    private static final int KEEP_TIME = 2 * 1000;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_LARGE = 1;

    private TextView mContent;
    private Toast mToast;

    private boolean mIsPaused;

    /**
     * Created without a looper, so it is bound to the looper of the thread that builds this
     * controller; the toast is made on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            String text = (String) msg.obj;
            mContent.setText(text);

            Context c = getContext();
            View v = getRootView();
            // A new Toast for every message, each reusing the same root view; show cancels the
            // previous one first.
            mToast = new Toast(c);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setDuration(KEEP_TIME);
            mToast.setView(v);
            mToast.show();
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // in a plain Handler.
            return false;
        }
    });

    public TipToastController(Context c) {
        super(c, R.layout.ba_view_tip_toast);
        mContent = (TextView) getChildView(R.id.ba_view_tip_toast_content);
    }

    public void pauseToast(boolean isPaused) {
        mIsPaused = isPaused;
    }

    public void show(final int type, int textS) {
        String text = getContext().getResources().getString(textS);
        show(type, text);
    }

    public void show(final int type, String text) {
        if (mIsPaused) {
            return;
        }

        close();

        // An unknown type gives -1 for both sizes, and -1 is MATCH_PARENT in layout params; for
        // example type 1 uses ba_tip_w_2 and ba_tip_h_2.
        int w = getWidth(type);
        int h = getHeight(type);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContent.getLayoutParams();
        params.width = w;
        params.height = h;

        // The callback ignores the what value of -1; the text travels as obj and is applied when
        // the message is handled.
        mHandler.obtainMessage(-1, text).sendToTarget();
    }

    public void close() {
        if (mIsPaused) {
            return;
        }

        if (mToast != null) {
            mToast.cancel();
        }
    }

    private int getWidth(int type) {
        int w = -1;
        switch (type) {
        case TYPE_NORMAL:
            w = R.dimen.ba_tip_w_1;
            break;
        case TYPE_LARGE:
            w = R.dimen.ba_tip_w_2;
            break;
        }
        // Here -1 marks an unmatched type; getDimension returns pixels as a float, which the cast
        // truncates, so 48.7 becomes 48.
        return (w != -1) ? (int) getContext().getResources().getDimension(w) : -1;
    }

    private int getHeight(int type) {
        int h = -1;
        switch (type) {
        case TYPE_NORMAL:
            h = R.dimen.ba_tip_h_1;
            break;
        case TYPE_LARGE:
            h = R.dimen.ba_tip_h_2;
            break;
        }
        return (h != -1) ? (int) getContext().getResources().getDimension(h) : -1;
    }
}
