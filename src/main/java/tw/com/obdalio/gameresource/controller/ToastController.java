/*
 * Shows a toast-like overlay that the constructor adds to the activity's content view. show makes
 * it visible and queues a dismiss message after mDuration milliseconds. The message's what is an
 * ID taken from the current time. Only a message matching the latest ID dismisses, so a timer from
 * an older show cannot hide a newer toast early. setType resizes the frame between two pairs of
 * size values, and the text setters take a string or a resource ID.
 */
package tw.com.obdalio.gameresource.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import tw.com.obdalio.gameresource.R;
import tw.com.obdalio.gameresource.view.ViewController;
import tw.com.obdalio.gameresource.view.handler.BaseViewHandler;
import tw.com.obdalio.gameresource.view.handler.TextViewHandler;

public class ToastController extends ViewController {

	public static enum Type {
		NORMAL,
		LARGE
	}
	
	/**
	 * Given in milliseconds.
	 */
	public static final int DEFAULT_DURATION = 2000;

	/**
	 * The ID of the most recent show. Only a dismiss message carrying this value hides the toast.
	 */
	private int	mToastId;
	private int	mDuration;
	private TextView mContent;
	private RelativeLayout mFrame;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates this object, so
	 * construction must happen on a thread with a Looper.
	 */
	private Handler mDismissHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Example: a show at time 1000 gets ID A, then a show at 1500 gets ID B. A's message
			// at 3000 does not match B, so the toast stays until B's message at 3500.
			if (msg.what == mToastId) {
				ToastController.this.dismiss();
			}
			return false;
		}
	});

	public ToastController(Activity activity) {
		super(activity, R.layout.view_toast);
		mFrame = (RelativeLayout) getChildView(R.id.view_toast_frame);
		mContent = (TextView) getChildView(R.id.view_toast_content);

		ViewGroup window = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
		window.addView(getRootView());

		mDuration = DEFAULT_DURATION;
	}

	public void show() {
		new BaseViewHandler(getRootView()).handleVisibility(View.VISIBLE);
		// Casting the millisecond time to int keeps its low 32 bits, and the result may be
		// negative; any int works as a message what.
		mToastId = (int) new Date().getTime();
		// mDuration is read here, so setDuration affects only later shows.
		mDismissHandler.sendEmptyMessageDelayed(mToastId, mDuration);
	}

	public void show(Type type, int resId) {
		this.setType(type);
		this.setText(resId);
		this.show();
	}
	
	public void show(Type type, String text) {
		this.setType(type);
		this.setText(text);
		this.show();
	}

	public void dismiss() {
		new BaseViewHandler(getRootView()).handleVisibility(View.GONE);
	}

	public void setDuration(int millis) {
		mDuration = millis;
	}

	private int getSize(int resId) {
		return this.getContext().getResources().getDimensionPixelSize(resId);
	}

	public void setType(Type type) {
		int w;
		int h;
		switch (type) {
		case LARGE:
			w = getSize(R.dimen.view_toast_w_2);
			h = getSize(R.dimen.view_toast_h_2);
			break;
		case NORMAL:
			w = getSize(R.dimen.view_toast_w_1);
			h = getSize(R.dimen.view_toast_h_1);
			break;
		default:
			return;
		}
		// The frame's parent must supply RelativeLayout.LayoutParams, or this cast throws
		// ClassCastException. The size is changed in place on the existing params object.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFrame.getLayoutParams();
		params.width = w;
		params.height = h;
	}
	
	public void setText(String text){
		new TextViewHandler(mContent).handleText(text);
	}
	
	public void setText(int resId){
		String text = getContext().getResources().getString(resId);
		this.setText(text);
	}
}
