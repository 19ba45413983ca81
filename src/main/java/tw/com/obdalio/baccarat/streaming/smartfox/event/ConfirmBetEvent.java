/*
 * Carries the outcome of a bet confirmation for one table: a success flag plus three maps keyed by
 * BAService.BET_TYPE, holding failed amounts, accepted amounts and error text. The maps are null
 * until set and are stored by reference.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

import java.util.Map;

import tw.com.obdalio.baccarat.streaming.service.BAService;

public class ConfirmBetEvent extends SmartFoxEvent {
	
	private boolean mIsSuccessBet = false;  // 下注是否成功
	
	private int mTableId = 0;
	
	/**
	 * Values are boxed Double, so get() returns null both for a missing key and for a stored null.
	 * Check with containsKey when the difference matters.
	 */
	private Map<BAService.BET_TYPE, Double> mMapErrBetAmount;
	private Map<BAService.BET_TYPE, Double> mMapSuccessBetAmount;
	private Map<BAService.BET_TYPE, String> errMsg;
	public ConfirmBetEvent(String event) {
		super(event);
	}
	
	public int getTableId() {
		return mTableId;
	}

	public void setTableId(int tableId) {
		mTableId = tableId;
	}

	public boolean isSuccessBet() {
		return mIsSuccessBet;
	}

	public void setSuccessBet(boolean succ) {
		mIsSuccessBet = succ;
	}

	public Map<BAService.BET_TYPE, Double> getMapErrBetAmount() {
		return mMapErrBetAmount;
	}

	public void setMapErrBetAmount(Map<BAService.BET_TYPE, Double> mapErrBetAmount) {
		this.mMapErrBetAmount = mapErrBetAmount;
	}

	public Map<BAService.BET_TYPE, Double> getMapSuccessBetAmount() {
		return mMapSuccessBetAmount;
	}

	public void setMapSuccessBetAmount(
			Map<BAService.BET_TYPE, Double> successBetAmount) {
		this.mMapSuccessBetAmount = successBetAmount;
	}

	public Map<BAService.BET_TYPE, String> getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(Map<BAService.BET_TYPE, String> errMsg) {
		this.errMsg = errMsg;
	}
}
