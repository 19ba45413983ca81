/*
 * Wraps a button layout in two parts: a ViewStub that holds the visible content, and a FrameLayout
 * overlay that takes clicks and shows the pressed background. The root view's background is the
 * button image, while the click listener, tag and enabled state all live on the overlay. enable
 * and disable post their changes to the overlay's message queue, so the change happens later on
 * the UI thread and not during the call.
 */
package tw.com.obdalio.gameresource.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import tw.com.obdalio.gameresource.R;
import tw.com.obdalio.gameresource.view.ViewController;

public class ClickableBtnController extends ViewController {

	private ViewStub mStub;
	private FrameLayout mPressed;
	private View mRealView;
	
	/**
	 * Both constructors look up the same two child IDs, so any layout used must contain
	 * view_clickable_btn_stub and view_clickable_btn_pressed.
	 */
	public ClickableBtnController(Context c, View parent, int layoutId) {
		super(c, parent, layoutId);
		mStub = (ViewStub) getChildView(R.id.view_clickable_btn_stub);
		mPressed = (FrameLayout) getChildView(R.id.view_clickable_btn_pressed);
	}
	
	public ClickableBtnController(Context c) {
		super(c, R.layout.view_clickable_btn);
		mStub = (ViewStub) getChildView(R.id.view_clickable_btn_stub);
		mPressed = (FrameLayout) getChildView(R.id.view_clickable_btn_pressed);
	}

	/**
	 * ViewStub.inflate removes the stub from its parent, so a second call throws
	 * IllegalStateException; call this once per instance.
	 */
	public void setStub(int layoutId) {
		mStub.setLayoutResource(layoutId);
		mRealView = mStub.inflate();
	}
	
	/**
	 * Returns null until setStub has inflated the content.
	 */
	public View getStub(){
		return mRealView;
	}

	public void setPressedResId(int resId) {
		mPressed.setBackgroundResource(resId);
	}

	public void setButtonResId(int resId) {
		getRootView().setBackgroundResource(resId);
	}

	public void setOnClickListener(View.OnClickListener l) {
		mPressed.setOnClickListener(l);
	}

	/**
	 * The change runs in a posted runnable, so isEnabled read right after this call still returns
	 * the old value.
	 */
	public void enable() {
		mPressed.post(new Runnable() {

			@Override
			public void run() {
				mPressed.setClickable(true);
				mPressed.setEnabled(true);
			}
		});
	}

	public void disable() {
		mPressed.post(new Runnable() {

			@Override
			public void run() {
				mPressed.setClickable(false);
				mPressed.setEnabled(false);
			}
		});
	}
	
	/**
	 * The tag goes on the overlay, the same view passed to the click listener, so a listener can
	 * read it back with v.getTag().
	 */
	public void setTag(Object obj){
		mPressed.setTag(obj);
	}
	
	public Object getTag(){
		return mPressed.getTag();
	}
}
