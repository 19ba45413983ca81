/*
 * A StatusInfo fixed to BET that carries the betting countdown as remaining and total time; both
 * are plain ints whose unit and range are not checked here.
 */
package tw.com.obdalio.baccarat.streaming.service.entity;

public class BetStatusInfo extends StatusInfo {
	private int mRemainingTime;
	private int mTotalTime;
	
	public BetStatusInfo() {
		super(Status.BET);
	}

	public int getRemainingTime() {
		return mRemainingTime;
	}

	public void setRemainingTime(int mRemainingTime) {
		this.mRemainingTime = mRemainingTime;
	}

	public int getTotalTime() {
		return mTotalTime;
	}

	public void setTotalTime(int mTotalTime) {
		this.mTotalTime = mTotalTime;
	}
}
