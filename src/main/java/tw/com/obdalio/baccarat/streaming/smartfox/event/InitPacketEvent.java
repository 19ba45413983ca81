/*
 * Carries a table's initial state: a history count, four history arrays and a virtual-dealer flag.
 * The arrays are stored by reference, and nothing ties their lengths to mHistoryCount, so readers
 * must check both before indexing.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

public class InitPacketEvent extends SmartFoxEvent {
	
	private int mTableId;

	// Game history length
	private int mHistoryCount = 0;
	
	/**
	 * The boxed element types mean any slot may be null. Each array is null until its setter runs.
	 */
	private Boolean[] mNature60;
	private Integer[] mPairStatus60;
	private Integer[] mHandValue60;
	private Integer[] mWinnerHand60;
	
	/**
	 * The field and getter share the name isVirtualDealer, and the setter is setVirtualDealer. The
	 * flag defaults to false.
	 */
	private boolean isVirtualDealer;

	public InitPacketEvent(String event) {
		super(event);
	}

	public int getTableId() {
		return mTableId;
	}

	public void setTableId(int tableId) {
		mTableId = tableId;
	}

	public int getHistoryCount() {
		return mHistoryCount;
	}

	public void setHistoryCount(int historyCount) {
		this.mHistoryCount = historyCount;
	}
	
	public Boolean[] getNature60() {
		return mNature60;
	}

	public void setNature60(Boolean[] nature60) {
		this.mNature60 = nature60;
	}
	
	public Integer[] getPairStatus60() {
		return mPairStatus60;
	}

	public void setPairStatus60(Integer[] pairReward60) {
		this.mPairStatus60 = pairReward60;
	}
	
	public Integer[] getHandValue60() {
		return mHandValue60;
	}

	public void setHandValue60(Integer[] handValue60) {
		this.mHandValue60 = handValue60;
	}
	
	public Integer[] getWinnerHand60() {
		return mWinnerHand60;
	}

	public void setWinnerHand60(Integer[] winnerHand60) {
		this.mWinnerHand60 = winnerHand60;
	}

	public boolean isVirtualDealer() {
		return isVirtualDealer;
	}

	public void setVirtualDealer(boolean isVirtualDealer) {
		this.isVirtualDealer = isVirtualDealer;
	}
}
