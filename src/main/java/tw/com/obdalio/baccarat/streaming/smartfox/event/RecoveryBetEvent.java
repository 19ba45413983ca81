/*
 * Carries one table's bet totals in a single event: one long amount each for banker, player, tie,
 * banker pair and player pair, plus a table id and an int bet reason. Values go in through the
 * setters and come back unchanged through the getters, and nothing is summed or checked.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

/**
 * 一次傳遞此桌所有的下注內容
 *
 */
public class RecoveryBetEvent extends SmartFoxEvent {

	private int mTableId;
	/**
	 * Each amount starts at 0, so a bet type whose setter is never called reads back as 0.
	 */
	private long mBankerBet = 0;
	private long mPlayerBet = 0;
	private long mTieBet = 0;
	private long mBankerPairBet = 0;
	private long mPlayerPairBet = 0;
	private int mBetReason;

	public RecoveryBetEvent(String event) {
		super(event);
	}

	public int getTableId() {
		return mTableId;
	}

	public void setTableId(int mTableId) {
		this.mTableId = mTableId;
	}

	public long getBankerBet() {
		return mBankerBet;
	}

	public void setBankerBet(long mBankerBet) {
		this.mBankerBet = mBankerBet;
	}

	public long getPlayerBet() {
		return mPlayerBet;
	}

	public void setPlayerBet(long mPlayerBet) {
		this.mPlayerBet = mPlayerBet;
	}

	public long getTieBet() {
		return mTieBet;
	}

	public void setTieBet(long mTieBet) {
		this.mTieBet = mTieBet;
	}

	public long getBankerPairBet() {
		return mBankerPairBet;
	}

	public void setBankerPairBet(long mBankerPairBet) {
		this.mBankerPairBet = mBankerPairBet;
	}

	public long getPlayerPairBet() {
		return mPlayerPairBet;
	}

	public void setPlayerPairBet(long mPlayerPairBet) {
		this.mPlayerPairBet = mPlayerPairBet;
	}

	public int getBetReason() {
		return mBetReason;
	}

	public void setBetReason(int mBetReason) {
		this.mBetReason = mBetReason;
	}
}
