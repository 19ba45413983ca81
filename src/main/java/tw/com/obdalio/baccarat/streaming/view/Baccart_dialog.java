/*
 * Shows a centered, non-cancelable dialog holding a wheel whose rows are the strings of the array
 * passed at construction, and reports the chosen row index through a registered callback. The
 * dialog and its views are built on the first Show_Dialog call and reused after that. BidAdapter
 * reads the same array for its item count and row text, so the array's length sets both the number
 * of visible rows and the number of items. The confirm button sends the wheel's current index to
 * the callback, if one is set, and then dismisses the dialog.
 */
package tw.com.obdalio.baccarat.streaming.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.baccarat.streaming.util.ResourceUtils;

public final class Baccart_dialog {
	private Context mContext;

	/**
	 * dialog 所使用的btn, wheelview變數
	 */
	private WheelView bid_wheel;
	private RelativeLayout OK_Btn;
	private View promptView;
	private AlertDialog alertD;
	/**
	 * The array passed to this dialog, read by this instance and its adapter.
	 */
	private String Set_Wheel_array[];

	/**
	 * dialog wheel adapter
	 */
	private BidAdapter mBidAdapter;
	/**
	 * Stays null until registerCallback is called; until then the confirm button only dismisses
	 * the dialog.
	 */
	private MyCallbackClass myCallbackClass = null;

	/**
	 * Baccart_dialog初始化
	 * @param context 接收的context
	 * @param TTWheel 接收dialog所需要顯示的array
	 */
	public Baccart_dialog(Context context, String TTWheel[]) {
		mContext = context;
		this.Set_Wheel_array = TTWheel;

		// The adapter exists before the dialog, so setWheelTextSize can give it a text size while
		// InitDialogUI builds the wheel.
		mBidAdapter = new BidAdapter(context);
	}

	/**
	 * 開啟dialog
	 */
	public void Show_Dialog(int SelectBet) {
		// Only the first call builds the dialog and wheel; later calls reuse them and only move
		// the wheel and show again.
		if (null == alertD) {
			InitDialogUI();
		}
		Window window = alertD.getWindow();
		LayoutParams wlp = window.getAttributes();

		wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		// Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
		wlp.flags &= ~LayoutParams.FLAG_DIM_BEHIND;

		// SelectBet is an index into the array; for example, 2 opens the wheel on the third
		// string.
		bid_wheel.setCurrentItem(SelectBet);
		alertD.show();

		// The edited gravity and flags are written back to the window only after show().
		window.setAttributes(wlp);
		LayoutParams params = alertD.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
	}

	/**
	 * 關閉dialog
	 */
	public void Close_Dialog() {
		if (null != alertD) {
			alertD.dismiss();
		}
	}

	/**
	 * 初始化 dialog
	 */
	@SuppressLint("InflateParams")
	private void InitDialogUI() {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);

		promptView = layoutInflater.inflate(R.layout.custom_dialog_layout,
				null);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		alertD = builder.create();
		// With cancel turned off, back presses and outside taps do not close it; the confirm
		// button or Close_Dialog must.
		alertD.setCancelable(false);
		alertD.setView(promptView);

		bid_wheel = (WheelView) promptView.findViewById(R.id.bid_price);
		bid_wheel.setWheelBackground(R.drawable.wheel_bg_holo);
		bid_wheel.setWheelForeground(R.drawable.wheel_val_holo);

		// One visible row per array entry, so a five-entry array shows all five rows at once.
		bid_wheel.setVisibleItems(Set_Wheel_array.length);
		bid_wheel.setShadowColor(Color.BLACK, 0x88000000, 0);
		
		setWheelTextSize();

		bid_wheel.setViewAdapter(mBidAdapter);

		OK_Btn = (RelativeLayout) promptView.findViewById(R.id.ba_limit_dialog_confirm);
		OK_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myCallbackClass != null) {
					// The index is read at tap time, and the callback runs before the dialog is
					// dismissed.
					myCallbackClass.get_select_bid_no(bid_wheel
							.getCurrentItem());
				}
				if (alertD != null) {
					alertD.dismiss();
				}
			}
		});
	}
	
	private void setWheelTextSize() {
		// The dimension is read through ResourceUtils.getXmlDef as an int and handed to the
		// adapter, which uses it for every row's text.
		int size = ResourceUtils.getXmlDef(mContext, R.dimen.ba_all_bet_wheel_text_size);
		mBidAdapter.setTextSize(size);
	}

	/**
	 * holo adapter 以array length 來控制 item count
	 */
	private class BidAdapter extends AbstractWheelTextAdapter {
		protected BidAdapter(Context context) {
			// Each row inflates bid_holo_layout, and its text goes into the bid_amount view.
			super(context, R.layout.bid_holo_layout);
			setItemTextResource(R.id.bid_amount);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			// The item count follows this dialog's array.
			return Set_Wheel_array.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// The wheel asks by row index; an index outside the array throws
			// ArrayIndexOutOfBoundsException.
			return Set_Wheel_array[index];
		}
	}

	/**
	 * UI thread callback interface
	 */
	public interface MyCallbackClass {
		/**
		 * Get select bid point.
		 * 
		 * @param i
		 *            the selected wheel index
		 */
		public void get_select_bid_no(int i);
	}

	/**
	 * 註冊UI thread callback
	 * 
	 * @param myCallb
	 *            the callback
	 */
	public void registerCallback(MyCallbackClass myCallb) {
		// Replaces any earlier callback; passing null stops the index from being reported.
		myCallbackClass = myCallb;
	}
}
