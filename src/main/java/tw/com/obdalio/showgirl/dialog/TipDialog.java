/*
 * Shows a one-button alert from a new background thread that runs its own message loop, so start()
 * returns at once and the caller's thread is never held. The thread stays alive inside
 * Looper.loop() until the dialog is dismissed.
 */
package tw.com.obdalio.showgirl.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import tw.com.obdalio.showgirl.R;

public class TipDialog implements Runnable {
	private Context mContext;
	private String mText;
	private DialogInterface.OnClickListener mListener;

	public TipDialog(Context context, String text) {
		this(context, text, null);
	}

	public TipDialog(Context context, String text, DialogInterface.OnClickListener listener) {
		mContext = context;
		mText = text;
		mListener = listener;
	}

	public void start() {
		new Thread(this, TipDialog.class.getSimpleName()).start();
	}

	@Override
	public void run() {
		String btnText = mContext.getResources().getString(R.string.gamehall_str_confirm);
		// With no listener given, the confirm button just dismisses the dialog.
		DialogInterface.OnClickListener listener = mListener == null ? new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		} : mListener;

		// The dialog's handlers need a Looper on this thread. The dismiss listener below quits
		// that Looper, which lets loop() return and ends the thread when the dialog closes.
		Looper.prepare();
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setMessage(mText);
		dialog.setPositiveButton(btnText, listener);
		final Looper looper = Looper.myLooper();
		dialog.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				looper.quit();
			}
		});

		Looper.loop();
	}
}
