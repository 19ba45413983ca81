/*
 * Shows a dialog drawn inside the activity's content view, not a system dialog window. The
 * constructor inflates view_dialog and adds its root to the content view: directly on the main
 * thread, or through a posted runnable from any other thread. Showing text and setting button
 * labels go through a Handler on the main looper, and show skips text equal to the last text
 * requested. Each button is a ClickableBtnController tagged with its "which" value, and clicks
 * reach the OnClickDialogListener. dismiss hides the dialog and resets the remembered text so the
 * same text can be shown again.
 */
package tw.com.obdalio.gameresource.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tw.com.obdalio.gameresource.R;
import tw.com.obdalio.gameresource.view.ViewController;
import tw.com.obdalio.gameresource.view.handler.BaseViewHandler;
import tw.com.obdalio.gameresource.view.handler.TextViewHandler;

public class DialogController extends ViewController {

	public static interface OnClickDialogListener {

		public void onClickButton(DialogController controller, int which);
	}

	/**
	 * The getters return mWhich and mTextResId, fields inherited from the library base class; the
	 * text is a string resource ID.
	 */
	public static class ButtonEntity extends com.pelviria.viewlibs.ButtonEntity {

		public ButtonEntity(int which, int textResId) {
			super(which,textResId);
		}

		@Override
		public int getWhich() {
			return mWhich;
		}

		@Override
		public int getButtonText() {
			return mTextResId;
		}
	}
	
	/**
	 * The what codes handled by handlerCallback.
	 */
	private static final int	HDL_SHOW_DIALOG		= 1;
	private static final int	HDL_DISMISS_DIALOG	= 2;
	private static final int	HDL_BTN_TEXT		= 3;

	private OnClickDialogListener mDialogListener;
	private Handler mHandler;
	private LinearLayout mBtnList;
	private TextView mContent;
	/**
	 * Holds the text last passed to show. For example, show("A") twice sends one message; after
	 * dismiss, show("A") sends again. Because it starts empty, show("") sends nothing.
	 */
	private String mCurrentText = "";
	
	/**
	 * Runs on the main looper. Returning false lets the Handler's own handleMessage run as well,
	 * which does nothing for a plain Handler.
	 */
	private Handler.Callback handlerCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
				case HDL_DISMISS_DIALOG:
					mContent.setText("");
					getRootView().setVisibility(View.GONE);
					break;
					
				case HDL_SHOW_DIALOG:
					handleShow((String) msg.obj);
					break;
					
				case HDL_BTN_TEXT:
					// For this code, obj is the label TextView and arg1 is the string resource ID;
					// arg2 is not read.
					TextView btnText = (TextView) msg.obj;
					int btnTextId = msg.arg1;
					btnText.setText(btnTextId);
					break;
			}
			return false;
		}
	};
	
	public DialogController(Activity activity) {
		super(activity, R.layout.view_dialog);
		mBtnList = (LinearLayout) getChildView(R.id.view_dialog_btn_list);
		mContent = (TextView) getChildView(R.id.view_dialog_content);
		// Binding to the main looper means view changes made from show and buildButton run on the
		// UI thread, whatever thread calls them.
		mHandler = new Handler(activity.getMainLooper(), handlerCallback);

		final ViewGroup window = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
		// Views must be added on the UI thread. From any other thread the add is posted, so the
		// root is not attached yet when the constructor returns.
		if(Looper.myLooper() == Looper.getMainLooper()) {
			window.addView(getRootView());
		} else {
			window.post(new Runnable() {
						
						@Override
						public void run() {
							window.addView(getRootView());
						}
					});
		}
	}
	
	public void setOnClickDialogListener(OnClickDialogListener l) {
		mDialogListener = l;
	}
	
	/**
	 * The view passed in is the button's overlay, which holds the Integer tag set in buildButton.
	 */
	private View.OnClickListener mButtonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(mDialogListener != null) {
				int which = (Integer) v.getTag();
				mDialogListener.onClickButton(DialogController.this, which);
			}
		}
	};
	
	/**
	 * The removal and each addition are posted to mBtnList and run in posting order, so old
	 * buttons go before new ones appear. With three entities, the first two get only a left margin
	 * and the last gets left and right margins. All have weight 1 and MATCH_PARENT (-1) width.
	 * With no entities, last is -1, the loop is skipped and only the removal runs.
	 */
	public void setButton(final ButtonEntity ...entity) {
		if(mBtnList.getChildCount() > 0) {
			mBtnList.post(new Runnable() {

				public void run() {
					mBtnList.removeAllViews();
				}
			});
		}
		
		for(int iEntity = 0, last=entity.length-1; iEntity < entity.length; iEntity++) {
			com.pelviria.viewlibs.ButtonEntity btnEntity = entity[iEntity];
			final View v = buildButton(btnEntity);

			final int height = this.getDimen(R.dimen.view_dialog_btn_h);
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height);
			params.gravity = Gravity.CENTER;
			int interval = this.getDimen(R.dimen.view_dialog_btn_interval);
			if(iEntity == last) {
				// margin right
				params.setMargins(interval, 0, interval, 0);
			} else {
				// margin left
				params.setMargins(interval, 0, 0, 0);
			}
			params.weight = 1;
			
			mBtnList.post(new Runnable() {

				public void run() {
					mBtnList.addView(v, params);
				}
			});
		}
	}
	
	/**
	 * getDimension returns pixels as a float, and the cast truncates them.
	 */
	private int getDimen(int resId) {
		return (int) this.getContext().getResources().getDimension(resId);
	}

	private String getString(int resId) {
		return this.getContext().getResources().getString(resId);
	}
	
	/**
	 * The content layout view_dialog_btn_content must contain a TextView with ID
	 * view_dialog_btn_content. Its text is set by a main-looper message, so the label appears
	 * after this method returns.
	 */
	private View buildButton(com.pelviria.viewlibs.ButtonEntity btnEntity) {
		ClickableBtnController btn = new ClickableBtnController(this.getContext());
		btn.setOnClickListener(mButtonListener);
		btn.setButtonResId(R.drawable.view_dialog_btn);
		btn.setPressedResId(R.drawable.view_dialog_sel_btn_disable);
		btn.setStub(R.layout.view_dialog_btn_content);
		
		View frame = btn.getRootView();
		TextView text= (TextView) frame.findViewById(R.id.view_dialog_btn_content);
		mHandler.obtainMessage(HDL_BTN_TEXT, btnEntity.getButtonText(), -1, text).sendToTarget();
		btn.setTag(btnEntity.getWhich());
		return btn.getRootView();
	}
	
	public void show(int resId) {
		String text = this.getContext().getResources().getString(resId);
		this.show(text);
	}
	
	/**
	 * mCurrentText updates at once, but the text appears only when the main looper handles the
	 * message, so isDisplay can still be false right after the call.
	 */
	public void show(String text) {
		if(!mCurrentText.equals(text)) {
			mHandler.obtainMessage(HDL_SHOW_DIALOG, text).sendToTarget();
			mCurrentText = text;
		}
	}

	private void handleShow(String text) {
		mContent.setText(text);
		this.getRootView().setVisibility(View.VISIBLE);
	}
	
	/**
	 * Resetting mCurrentText to empty is what lets a later show with the same text display again.
	 */
	public void dismiss() {
		new TextViewHandler(mContent).handleText("");
		new BaseViewHandler(this.getRootView()).handleVisibility(View.GONE);
		mCurrentText = "";
	}
	
	public boolean isDisplay() {
		return this.getRootView().getVisibility() == View.VISIBLE;
	}
}
