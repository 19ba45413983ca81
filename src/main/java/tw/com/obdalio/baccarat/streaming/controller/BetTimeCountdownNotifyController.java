/*
 * Shows the last-seconds betting prompt for the main table only: a notice text at exactly
 * NOTIFY_START_TIME seconds left, then a numeric countdown from COUNTDOWN_START_TIME down to 1,
 * hidden again at zero. onTableGame drives the display from each BET status update. onTableStatus
 * hides both views when the table carries a warning or is in a CHANGE_CARD, FREEHAND or READY
 * state. The countdown number is written through mHandler, so the text update runs on the looper
 * thread that built the controller rather than on the caller's thread.
 */
package tw.com.obdalio.baccarat.streaming.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.baccarat.streaming.service.BAService;
import tw.com.obdalio.baccarat.streaming.service.entity.BetStatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.StatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.Table;
import tw.com.obdalio.gameresource.view.handler.BaseViewHandler;

public class BetTimeCountdownNotifyController extends SyncController {
	/** 開始顯示FINALCALL的秒數 */
	public static final int NOTIFY_START_TIME = 6;
	/** 開始顯示減秒的秒數 */
	public static final int COUNTDOWN_START_TIME = 5 ;

	private TextView mTxtNotify;
	private TextView mCountdownNotify;
	/**
	 * Handler(Callback) binds to the looper of the thread that constructs the controller; arg1
	 * carries the seconds value posted by showCountdownNotify.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			mCountdownNotify.setText(String.valueOf(msg.arg1));
			return true;
		}
	});

	public BetTimeCountdownNotifyController(BAService pService, Context pContext, View pParentView, int pViewId) {
		super(pService, pContext, pParentView, pViewId);
		mTxtNotify = (TextView) getChildView(R.id.net_bet_bet_time_txt_notify);
		mCountdownNotify = (TextView) getChildView(R.id.net_bet_bet_time_countdown_notify);
	}

	@Override
	public void onInitial(Table pTable) {
		Table mainTable = getService().getMainTable();
		// Events for other tables are ignored by identity comparison, so neither super nor the
		// hide calls run for them.
		if (pTable == mainTable) {
			super.onInitial(pTable);
			hideTxtNotify();
			hideCountdownNotify();
		}
	}

	@Override
	public void onTableStatus(Table pTable) {
		Table mainTable = getService().getMainTable();
		if (pTable == mainTable) {
			super.onTableStatus(pTable);
			checkLock(pTable);
		}
	}

	@Override
	public void onTableGame(Table pTable) {
		Table mainTable = getService().getMainTable();
		if (pTable == mainTable) {
			super.onTableGame(pTable);
			StatusInfo statusInfo = pTable.getStatusInfo();
			StatusInfo.Status status = statusInfo.getStatus();
			if (status != null) {
				switch (status) {
				// Only BET updates touch the prompts; for them the status info is read as a
				// BetStatusInfo to get the remaining seconds.
				case BET:
					showAllNotify((BetStatusInfo) statusInfo);
					break;
				default:
					break;
				}
			}
		}
	}
	
	/** 依秒數判斷顯示 */
	private void showAllNotify(BetStatusInfo pBetInfo) {
		// Example: 6 shows the notice; 5 to 1 replace it with the countdown digit; 0 or below
		// hides the countdown; 7 and above change nothing.
		int remainingTime = pBetInfo.getRemainingTime();
		if (remainingTime == NOTIFY_START_TIME) {
			showTxtNotify();
		} else if (remainingTime <= COUNTDOWN_START_TIME && remainingTime > 0) {
			showCountdownNotify(remainingTime);
		}
		
		if(remainingTime <= 0) {
			hideCountdownNotify();
		}
	}

	public void showTxtNotify() {
		if (mTxtNotify.getVisibility() == View.GONE) {
			new BaseViewHandler(mTxtNotify).handleVisibility(View.VISIBLE);
		}
	}

	/**
	 * The notice is hidden first so the two prompts never show together; the digit is posted even
	 * when the countdown view was already visible.
	 */
	public void showCountdownNotify(int pTime) {
		hideTxtNotify();
		if (mCountdownNotify.getVisibility() == View.GONE) {
			new BaseViewHandler(mCountdownNotify).handleVisibility(View.VISIBLE);
		}
		mHandler.obtainMessage(-1, pTime, -1).sendToTarget();
	}

	public void hideCountdownNotify() {
		if (mCountdownNotify.getVisibility() == View.VISIBLE) {
			new BaseViewHandler(mCountdownNotify).handleVisibility(View.GONE);
		}
	}

	private void hideTxtNotify() {
		if (mTxtNotify.getVisibility() == View.VISIBLE) {
			new BaseViewHandler(mTxtNotify).handleVisibility(View.GONE);
		}
	}
	
	private void checkLock(Table pTable) {
		// A warning skips the status check, because checkWarning has already hidden both prompts.
		boolean warning = checkWarning(pTable);
		if (!warning) {
			boolean status = checkStatus(pTable);
			if(!status) {
				// 不鎖定下注
			}
		}
	}

	private boolean checkWarning(Table pTable) {
		boolean result = false;
		Table.WarningStatus warning = pTable.getWarningStatus();
		if(warning != null) {
			switch (warning) {
			case HEARTBEAT_ERROR:
			case COUNT_ERROR:
			case LOCKUP:
			case SEQUENCE_ERROR:
			case SERVER_ABNORMAL_RECONNECTED:
			case SUSPEND:
				hideTxtNotify();
				hideCountdownNotify();
				result = true;
				break;
			case NO_WARNING:
			default:
				break;
			}
		}
		return result;
	}
	private boolean checkStatus(Table pTable) {
		boolean result = false;
		StatusInfo statusInfo = pTable.getStatusInfo();
		if(statusInfo != null && statusInfo.getStatus() != null) {
			switch (statusInfo.getStatus()) {
			case CHANGE_CARD:
			case FREEHAND:
			case READY:
				hideTxtNotify();
				hideCountdownNotify();
				result = true;
			default:
				break;
			}
		}
		return result;
	}
}
