/*
 * A tile for one table in a multi-table view. It shows the table's name image, a betting countdown
 * bar, a dragon count drawn from digit images, and a corner mark for a placed bet or a
 * disconnection. Service callbacks are ignored unless they carry this tile's own table; the rest
 * feed checkStatus, checkWarning and checkConnection, which update those parts. mCurrentStatus is
 * shared state: while it is DISCONNECT, clicks are swallowed, dragon updates stop and no other
 * mark can replace it until disableMark(DISCONNECT) clears it.
 */
package tw.com.obdalio.baccarat.streaming.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilario.android.view.BaseViewHandler;
import com.prilario.android.view.ImageViewHandler;

import java.util.ArrayList;
import java.util.List;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.baccarat.streaming.service.BAService;
import tw.com.obdalio.baccarat.streaming.service.entity.BetStatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.ConfirmBetInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.StatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.Table;
import tw.com.obdalio.baccarat.streaming.sound.SoundController;
import tw.com.obdalio.gameresource.view.timebar.TimeBarMultitable;

public class SimpleTableController extends SyncController {

	private static final String TABLE_A = "A";
	private static final String TABLE_B = "B";
	private static final String TABLE_C = "C";
	private static final String TABLE_D = "D";
	private static final String TABLE_E = "E";
	private static final String TABLE_F = "F";
	private static final String TABLE_G = "G";
	private static final String TABLE_H = "H";

	private static final int HDL_ENABLE_DRAGON = 0;
	private static final int HDL_DISABLE_DRAGON = 1;

	/**
	 * Static and shared by every tile: setupNumberResource fills it once, mapping each digit 0–9
	 * to its drawable.
	 */
	private static SparseArray<Integer> RES_SET_NUMBER;

	/**
	 * Built in a field initializer, so this Handler uses the Looper of the thread that constructs
	 * the tile. enableDragon and disableDragon post here so the digit row is rebuilt on that
	 * thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HDL_ENABLE_DRAGON:
				// The drawables come most significant digit first. Each becomes an ImageView with
				// weight 1, so the digits share the row's width evenly.
				List<Integer> valueResIdList = (List<Integer>) msg.obj;
				
				// The old digits are cleared first; otherwise a count of 12 redrawn as 9 would
				// show three digits.
				if(mCount.getChildCount() > 0) {
					mCount.removeAllViews();
				}
				
				Context c = getContext();
				
				for (int resId : valueResIdList) {
					ImageView v = new ImageView(c);
					v.setImageResource(resId);
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1);
					
					mCount.addView(v, params);
				}

				mDragon.setVisibility(View.VISIBLE);
				mCount.setVisibility(View.VISIBLE);

				break;
			case HDL_DISABLE_DRAGON:
				mDragon.setVisibility(View.INVISIBLE);
				mCount.setVisibility(View.INVISIBLE);
				mCount.removeAllViews();
				break;
			}
			// Returning false means the Handler's own handleMessage also runs after this callback.
			return false;
		}
	});

	public static enum Mark {
		NONE, BET, DISCONNECT
	}

	private Table mTable;
	/**
	 * The dragon count currently drawn, with 0 meaning none. enableDragon compares against it so
	 * an unchanged count is not redrawn.
	 */
	private int mDragonCount;

	private RelativeLayout mZone;
	private ImageSelector mBtnSelector;
	private ImageSelector mNameSelector;
	private TimeBarMultitable mTimer;
	private ImageView mName;
	private ImageView mDragon;
	private LinearLayout mCount;
	private ImageView mMark;
	private TextView mMsg;

	private Mark mCurrentStatus;
	private SimpleTableListener mListener;

	private View.OnClickListener mOnClickTableListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A disconnected tile gives no sound, no highlight and no listener call.
			if (mCurrentStatus == Mark.DISCONNECT)
				return;
			SoundController.getInstance().playButtonTap();
			// The tile is highlighted before the listener runs, so the list controller can then
			// switch off the previously selected tile.
			enableSelection();
			if (mListener != null)
				mListener.onClickTable(mTable);
		}
	};

	/**
	 * Views are looked up before iniUnit and setupTableName because both use them. mTable is
	 * assigned only after setupTableName, so the disableSelection call inside it compares the main
	 * table with null.
	 */
	public SimpleTableController(BAService service, Context c, int layoutResId,
			Table table, int count) {
		super(service, c, layoutResId);
		setupNumberResource();

		mZone = (RelativeLayout) getChildView(R.id.ba_view_simple_table);
		ImageView btn = (ImageView) getChildView(R.id.ba_view_simple_table_btn);
		btn.setOnClickListener(mOnClickTableListener);
		mBtnSelector = new ImageSelector(btn,
				R.drawable.ba_button_serv_background_on,
				R.drawable.ba_button_serv_background_off);

		mTimer = (TimeBarMultitable) getChildView(R.id.ba_view_simple_table_time);
		mName = (ImageView) getChildView(R.id.ba_view_simple_table_name);
		mDragon = (ImageView) getChildView(R.id.ba_view_simple_table_dragon);
		mCount = (LinearLayout) getChildView(R.id.ba_view_simple_table_dragon_count);
		mMark = (ImageView) getChildView(R.id.ba_view_simple_table_mark);
		mMsg = (TextView) getChildView(R.id.ba_view_simple_table_msg);

		iniUnit();
		setupTableName(table);
		setupTableSize(count);
		mTable = table;
		mDragonCount = 0;
		mCurrentStatus = Mark.NONE;
		
		setMessage(R.string.ba_str_change_card_tip);
	}
	
	private void setMessage(int resId) {
		mMsg.setText(resId);
	}

	/**
	 * Applies the table's connection, selection, timer and dragon state in one pass.
	 */
	private void setupTable(Table table, boolean isInitial) {
		checkConnection(table);
		if (getService().getMainTable() == table)
			enableSelection();
		StatusInfo statusInfo = table.getStatusInfo();
		switch (statusInfo.getStatus()) {
		case BET:
			onBet(table);
			break;
		}
		int dragonCount = table.getCDragon().getDragonCount();

		// If the new count is lower than the one shown (shown 12, new 3), disableDragon resets
		// mDragonCount to 0 so enableDragon sees a change and redraws. A higher count redraws
		// directly. mDragonCount is then set to the table's value even if enableDragon returned
		// early.
		if (dragonCount < mDragonCount) {
			disableDragon();
			enableDragon(table);
		} else if (dragonCount > mDragonCount)
			enableDragon(table);
		mDragonCount = dragonCount;
	}

	/**
	 * The bet mark appears only when the confirmed total is above 0 and the call is not part of
	 * the initial load. For example, a total of 500 shows the mark on a status update but hides it
	 * during onInitial.
	 */
	private void checkTotalBet(Table table, boolean isInitial) {
		ConfirmBetInfo confirmedInfo = table.getConfirmBetInfo();
		if (confirmedInfo.getTotalBet() > 0 && isInitial == false)
			enableMark(Mark.BET);
		else
			disableMark(Mark.BET);
	}

	@SuppressLint("UseSparseArrays")
	private void setupNumberResource() {
		if (RES_SET_NUMBER == null) {
			RES_SET_NUMBER = new SparseArray<Integer>();
			RES_SET_NUMBER.put(0, R.drawable.button_serv_0);
			RES_SET_NUMBER.put(1, R.drawable.button_serv_1);
			RES_SET_NUMBER.put(2, R.drawable.button_serv_2);
			RES_SET_NUMBER.put(3, R.drawable.button_serv_3);
			RES_SET_NUMBER.put(4, R.drawable.button_serv_4);
			RES_SET_NUMBER.put(5, R.drawable.button_serv_5);
			RES_SET_NUMBER.put(6, R.drawable.button_serv_6);
			RES_SET_NUMBER.put(7, R.drawable.button_serv_7);
			RES_SET_NUMBER.put(8, R.drawable.button_serv_8);
			RES_SET_NUMBER.put(9, R.drawable.button_serv_9);
		}
	}

	/**
	 * count is the number of table names in the service. Counts 0–3 share the "_3" dimensions, and
	 * 4, 5 and 6 each have their own. Any other count returns and leaves the layout's own sizes.
	 */
	private void setupTableSize(int count) {
		int heightResId;
		int paddingTopResId;
		int paddingBottomResId;
		switch (count) {
		case 0:
		case 1:
		case 2:
		case 3:
			heightResId = R.dimen.ba_simple_table_h_3;
			paddingTopResId = R.dimen.ba_simple_table_padding_t_3;
			paddingBottomResId = R.dimen.ba_simple_table_padding_b_3;
			break;
		case 4:
			heightResId = R.dimen.ba_simple_table_h_4;
			paddingTopResId = R.dimen.ba_simple_table_padding_t_4;
			paddingBottomResId = R.dimen.ba_simple_table_padding_b_4;
			break;
		case 5:
			heightResId = R.dimen.ba_simple_table_h_5;
			paddingTopResId = R.dimen.ba_simple_table_padding_t_5;
			paddingBottomResId = R.dimen.ba_simple_table_padding_b_5;
			break;
		case 6:
			heightResId = R.dimen.ba_simple_table_h_6;
			paddingTopResId = R.dimen.ba_simple_table_padding_t_6;
			paddingBottomResId = R.dimen.ba_simple_table_padding_b_6;
			break;
		default:
			return;
		}
		Resources res = getContext().getResources();
		RelativeLayout.LayoutParams zoneParams = (RelativeLayout.LayoutParams) mZone.getLayoutParams();
		zoneParams.height = (int) res.getDimension(heightResId);
		RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) mName.getLayoutParams();
		nameParams.topMargin = (int) res.getDimension(paddingTopResId);
		RelativeLayout.LayoutParams timerParams = (RelativeLayout.LayoutParams) mTimer.getLayoutParams();
		timerParams.bottomMargin = (int) res.getDimension(paddingBottomResId);
	}

	/**
	 * Names "A"–"H" each select an on/off pair of drawables; any other name leaves both ids at -1.
	 * The tile then starts switched off, and its button is enabled.
	 */
	private void setupTableName(Table table) {
		int disableNameResId = -1;
		int enableNameResId = -1;
		String tableName = table.getTableName();
		if (tableName.equals(TABLE_A)) {
			disableNameResId = R.drawable.button_server_a_off;
			enableNameResId = R.drawable.button_server_a_on;
		} else if (tableName.equals(TABLE_B)) {
			disableNameResId = R.drawable.button_server_b_off;
			enableNameResId = R.drawable.button_server_b_on;
		} else if (tableName.equals(TABLE_C)) {
			disableNameResId = R.drawable.button_server_c_off;
			enableNameResId = R.drawable.button_server_c_on;
		} else if (tableName.equals(TABLE_D)) {
			disableNameResId = R.drawable.button_server_d_off;
			enableNameResId = R.drawable.button_server_d_on;
		} else if (tableName.equals(TABLE_E)) {
			disableNameResId = R.drawable.button_server_e_off;
			enableNameResId = R.drawable.button_server_e_on;
		} else if (tableName.equals(TABLE_F)) {
			disableNameResId = R.drawable.button_server_f_off;
			enableNameResId = R.drawable.button_server_f_on;
		} else if (tableName.equals(TABLE_G)) {
			disableNameResId = R.drawable.button_server_g_off;
			enableNameResId = R.drawable.button_server_g_on;
		} else if (tableName.equals(TABLE_H)) {
			disableNameResId = R.drawable.button_server_h_off;
			enableNameResId = R.drawable.button_server_h_on;
		}
		mNameSelector = new ImageSelector(mName, enableNameResId,
				disableNameResId);
		disableSelection();
		enable();
	}

	public void enableSelection() {
		mBtnSelector.enable();
		mNameSelector.enable();
	}

	/**
	 * The main table's tile is never switched off here, so the selected tile stays highlighted
	 * whoever asks.
	 */
	public void disableSelection() {
		if (mTable != getService().getMainTable()) {
			mBtnSelector.disable();
			mNameSelector.disable();
		}
	}

	/**
	 * setEnabled is posted to the button's message queue, so the change happens after the caller
	 * returns, not at once.
	 */
	public void enable() {
		mBtnSelector.getView().post(new Runnable() {

			@Override
			public void run() {
				mBtnSelector.getView().setEnabled(true);
			}
		});
	}

	/**
	 * Besides blocking clicks, this switches off the highlight unless the tile is for the main
	 * table.
	 */
	public void disable() {
		mBtnSelector.getView().post(new Runnable() {

			@Override
			public void run() {
				mBtnSelector.getView().setEnabled(false);
			}
		});
		disableSelection();
	}

	/**
	 * setTime(0, 0) hides the timer, and the dragon row and the mark start hidden.
	 */
	private void iniUnit() {
		setTime(0, 0);
		new BaseViewHandler(mDragon).handleVisibility(View.INVISIBLE);
		new BaseViewHandler(mCount).handleVisibility(View.INVISIBLE);
		new BaseViewHandler(mMark).handleVisibility(View.INVISIBLE);
	}

	/**
	 * The count resets at once, but the row is hidden only when the Handler processes the message.
	 */
	private void disableDragon() {
		mDragonCount = 0;
		mHandler.obtainMessage(HDL_DISABLE_DRAGON).sendToTarget();
	}

	/**
	 * Nothing is drawn while disconnected or when the value equals what is shown. A value ≤ 0
	 * clears the row; a value ≥ 100 is ignored and leaves the previous digits. For 47 the loop
	 * collects [7, 4], and the reverse walk yields the drawables for 4 then 7.
	 */
	private void enableDragon(Table table) {
		if (mCurrentStatus == Mark.DISCONNECT)
			return;
		int value = table.getCDragon().getDragonCount();
		if (mDragonCount != value) {
			if (value <= 0)
				disableDragon();
			else if (value >= 100) {
				return;
			} else {
				mDragonCount = value;
				List<Integer> numList = new ArrayList<Integer>();

				// digits, least significant first
				while (value > 0) {
					numList.add(value % 10);
					value /= 10;
				}

				List<Integer> valueResIdList = new ArrayList<Integer>();
				for (int iNum = (numList.size() - 1); iNum >= 0; iNum--) {
					int num = numList.get(iNum);
					setValueResId(valueResIdList, num);
				}
				mHandler.obtainMessage(HDL_ENABLE_DRAGON, valueResIdList)
						.sendToTarget();
			}
		}
	}

	/**
	 * Setting the same mark again, or any mark while DISCONNECT is shown, does nothing. So
	 * DISCONNECT can replace BET, but BET cannot replace DISCONNECT. DISCONNECT also disables the
	 * button and switches off the highlight.
	 */
	public void enableMark(Mark mark) {
		if (mCurrentStatus == mark)
			return;
		if (mCurrentStatus == Mark.DISCONNECT)
			return;
		mCurrentStatus = mark;
		int markResId = -1;
		switch (mark) {
		case BET:
			markResId = R.drawable.button_serv_has_bet;
			break;
		case DISCONNECT:
			disable();
			markResId = R.drawable.button_serv_disconnect;
			break;
		}
		new ImageViewHandler(mMark).handleImageResource(markResId);
		new BaseViewHandler(mMark).handleVisibility(View.VISIBLE);
	}

	/**
	 * A mark is cleared only if it is the one showing, so disableMark(BET) during a disconnection
	 * leaves the disconnect mark. Clearing DISCONNECT re-enables the button but does not restore
	 * the highlight.
	 */
	public void disableMark(Mark mark) {
		if (mCurrentStatus == Mark.NONE || mCurrentStatus != mark)
			return;
		mCurrentStatus = Mark.NONE;
		switch (mark) {
		case DISCONNECT:
			enable();
			break;
		}
		new BaseViewHandler(mMark).handleVisibility(View.INVISIBLE);
	}

	/**
	 * Turns one digit into its drawable from RES_SET_NUMBER.
	 */
	private void setValueResId(List<Integer> valueResIdList, int value) {

		int resId = RES_SET_NUMBER.get(value);

		valueResIdList.add(resId);
	}

	public void setOnClickTableListener(SimpleTableListener l) {
		mListener = l;
	}

	/**
	 * The enabled state is read before the drawables are swapped and then reapplied, because
	 * setImageSelector alone does not redraw the image.
	 */
	private void changeButtonType(Type type) {
		boolean enable = mBtnSelector.isEnable();
		switch (type) {
		case CHANGE_CARD:
			changeButtonType2ChangeCard();
			break;
		case NORMAL:
			changeButtonType2Normal();
			break;
		default:
			return;
		}

		if (enable)
			mBtnSelector.enable();
		else
			mBtnSelector.disable();
	}
	
	/**
	 * In change-card mode the tip text replaces the table name image.
	 */
	private void changeButtonType2ChangeCard() {
		mBtnSelector
				.setImageSelector(
						R.drawable.button_serv_background_change_card_on,
						R.drawable.button_serv_background_change_card_off);
		new BaseViewHandler(mMsg).handleVisibility(View.VISIBLE);
		new BaseViewHandler(mNameSelector.getView())
				.handleVisibility(View.INVISIBLE);
	}

	private void changeButtonType2Normal() {
		mBtnSelector.setImageSelector(
				R.drawable.ba_button_serv_background_on,
				R.drawable.ba_button_serv_background_off);
		new BaseViewHandler(mMsg).handleVisibility(View.INVISIBLE);
		new BaseViewHandler(mNameSelector.getView())
				.handleVisibility(View.VISIBLE);
	}
	
	public Table getTable() {
		return mTable;
	}

	/**
	 * The null branch runs only when both mTable and table are null. checkStatus runs with
	 * isInitial true, which suppresses the bet mark for the statuses in its second group.
	 */
	@Override
	public void onInitial(Table table) {
		if (mTable != table)
			return;
		if (mTable == null)
			iniUnit();
		else
			setupTable(mTable, true);
		checkStatus(mTable, true);
		checkWarning(table);
		super.onInitial(mTable);
	}

	@Override
	public void onTableInfo(Table table) {
		// Table info may change the confirmed bet, so the bet mark is rechecked as a live update.
		if (mTable != table)
			return;
		super.onTableInfo(table);
		table.getConfirmBetInfo();

		checkTotalBet(table, false);
	}

	@Override
	public void onTableDisplay(Table table) {
		if (table == mTable) {
			super.onTableDisplay(table);
			checkConnection(table);
		}
	}

	/**
	 * Five warning states set DISCONNECT. NO_WARNING restores the highlight for the main table and
	 * clears DISCONNECT. A null status changes nothing.
	 */
	private void checkWarning(Table table) {
		Table.WarningStatus warningStatus = table.getWarningStatus();
		if (warningStatus != null) {

			switch (warningStatus) {
			case SUSPEND:
			case LOCKUP:
			case SERVER_ABNORMAL_RECONNECTED:
			case COUNT_ERROR:
			case SEQUENCE_ERROR:
				enableMark(Mark.DISCONNECT);
				break;
			case NO_WARNING:
				Table main = getService().getMainTable();
				if (main == table)
					enableSelection();
				disableMark(Mark.DISCONNECT);
			}

		}
	}

	/**
	 * The tile counts as disconnected if the table is not connected, not displayed or not in use.
	 */
	private void checkConnection(Table table) {
		if (!table.isConnected() || !table.isDisplay() || !table.isUsed())
			enableMark(Mark.DISCONNECT);
	}

	@Override
	public void onTableGame(Table table) {
		if (table != mTable)
			return;
		super.onTableGame(table);
		if (table.isConnected() && table.isDisplay()) {
			disableMark(Mark.DISCONNECT);
		} else {
			enableMark(Mark.DISCONNECT);
		}

		StatusInfo statusInfo = table.getStatusInfo();
		switch (statusInfo.getStatus()) {
		case BET:
			onBet(table);
			break;
		case DEALING:
			hideTimeBar();
			break;
		case WINNER:
			onWinner(table);
			break;
		}
	}

	private void onWinner(Table table) {
		disableMark(Mark.BET);
	}

	/**
	 * The cast relies on callers reaching this only when the status is BET.
	 */
	private void onBet(Table table) {
		StatusInfo statusInfo = table.getStatusInfo();
		if (statusInfo == null)
			setTime(0, 0);
		else {
			BetStatusInfo betInfo = (BetStatusInfo) statusInfo;
			int total = betInfo.getTotalTime();
			int remaining = betInfo.getRemainingTime();
			setTime(total, remaining);
		}
	}

	private void hideTimeBar() {
		new BaseViewHandler(mTimer).handleVisibility(View.INVISIBLE);
	}

	/**
	 * If either value is ≤ 0 the bar is hidden. For example, total 20 with remaining 0 hides the
	 * bar rather than showing it empty.
	 */
	private void setTime(int total, int remaining) {
		if (total <= 0 || remaining <= 0)
			hideTimeBar();
		else {
			if (mTimer.getVisibility() != View.VISIBLE)
				new BaseViewHandler(mTimer).handleVisibility(View.VISIBLE);
			mTimer.setTime(total, remaining);
		}
	}

	@Override
	public void onTableStatus(Table table) {
		if (table != mTable)
			return;
		checkStatus(table, false);
		checkWarning(table);
		super.onTableStatus(table);
	}

	/**
	 * Dealing and betting always check the bet mark as a live update; other in-game statuses
	 * honour isInitial. FREEHAND and CHANGE_CARD switch to the tip text and clear the dragon, and
	 * READY restores the normal look.
	 */
	private void checkStatus(Table table, boolean isInitial) {
		StatusInfo statusInfo = table.getStatusInfo();

		switch (statusInfo.getStatus()) {
		case DEALING:
		case BET:
			enableDragon(table);
			checkTotalBet(table, false);
			break;
		case CXL_BET:
		case INIT:
		case ERROR:
		case WAITING_DEALER:
		case CHECKBALL:
		case WINNER:
		case GAME_END:
			enableDragon(table);
			checkTotalBet(table, isInitial);
			break;
		case FREEHAND:
		case CHANGE_CARD:
			changeButtonType(Type.CHANGE_CARD);
			disableMark(Mark.BET);
			disableDragon();
			break;
		case READY:
			changeButtonType(Type.NORMAL);
			disableMark(Mark.BET);
			enableDragon(table);
			break;
		}
	}

	/**
	 * Pairs an ImageView with on and off drawables and remembers which is shown. It starts "off"
	 * without drawing anything.
	 */
	private class ImageSelector {

		private ImageView mImage;
		private int mEnableResId;
		private int mDisableResId;
		private boolean enable;

		public ImageSelector(ImageView v, int enableResId, int disableResId) {
			mImage = v;
			mEnableResId = enableResId;
			mDisableResId = disableResId;
			enable = false;
		}

		/**
		 * Only stores the ids; the image changes on the next enable() or disable().
		 */
		public void setImageSelector(int enableResId, int disableResId) {
			mEnableResId = enableResId;
			mDisableResId = disableResId;
		}

		public void enable() {
			enable = true;
			new ImageViewHandler(mImage).handleImageResource(mEnableResId);
		}

		public void disable() {
			enable = false;
			new ImageViewHandler(mImage).handleImageResource(mDisableResId);
		}

		public boolean isEnable() {
			return enable;
		}

		public ImageView getView() {
			return mImage;
		}
	}

	private enum Type {
		NORMAL, CHANGE_CARD
	}

	public interface SimpleTableListener {
		public void onClickTable(Table table);
	}
}
