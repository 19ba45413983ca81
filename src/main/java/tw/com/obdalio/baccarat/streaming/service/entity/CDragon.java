/*
 * Plain holder for a dragon record: a flag, the run length, the side as a RACE_STATUS from the
 * main road, and a color. The defaults are false, zero and DEALING, while the color stays null
 * until setDragonColor is called. No method derives one field from another, so callers must keep
 * them consistent.
 */
package tw.com.obdalio.baccarat.streaming.service.entity;

import tw.com.obdalio.baccarat.streaming.service.entity.HistoryInfo.HistoryMainRoad.RACE_STATUS;

public class CDragon {
	public enum DragonColor{
		NONE, YELLOW, ORANGE, RED
	}
	
	private boolean	mIsCDragon				= false;	// Can C Dragon?
	private int		mDragonCount			= 0;		// 龍的長度
	private	RACE_STATUS			mPorB		= RACE_STATUS.DEALING;
	private DragonColor mCD;
	
	public boolean isCDragon() {
		return mIsCDragon;
	}
	public void setCDragon(boolean mIsCDragon) {
		this.mIsCDragon = mIsCDragon;
	}
	public int getDragonCount() {
		return mDragonCount;
	}
	public void setDragonCount(int mDragonCount) {
		this.mDragonCount	= mDragonCount;
	}
	public RACE_STATUS getPorB() {
		return mPorB;
	}
	public void setPorB(RACE_STATUS mPorB) {
		this.mPorB = mPorB;
	}
	
	public DragonColor getDragonColor(){
		return mCD;
	}
	
	public void setDragonColor(DragonColor mCD){
		this.mCD = mCD;
	}
	
}
