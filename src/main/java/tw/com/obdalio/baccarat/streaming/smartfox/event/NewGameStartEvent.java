/*
 * Carries the start of a new game at one table: game number, sequence number, history count and
 * four history arrays. It also exposes a static Integer-to-Long map shared by every instance of
 * this class. Values are only stored. The arrays are kept by reference, and their lengths are
 * never checked against mHistoryCount.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

import java.util.HashMap;
import java.util.Map;

public class NewGameStartEvent extends SmartFoxEvent {
	
	// Table id
	private int mTableId;
	
	// Current game number
	private int mGameNo;

	// Game history length
	private int mHistoryCount = 0;
	
	/**
	 * Held as a String and null until setSequenceNumber runs, unlike the int game number, which
	 * defaults to 0.
	 */
	private String mSequenceNumber;
	
	private Boolean[] mNature60;
	private Integer[] mPairStatus60;
	private Integer[] mHandValue60;
	private Integer[] mWinnerHand60;
	/**
	 * Created only on first construction, so calls to getMapEventTimeStamp before any instance
	 * exists return null.
	 */
	private static Map<Integer, Long> mapEventTimeStamp = null;
	
	public NewGameStartEvent(String event) {
		super(event);
		if (mapEventTimeStamp == null) {
			mapEventTimeStamp = new HashMap<Integer, Long>();
		}
	}

	public int getTableId() {
		return mTableId;
	}

	public void setTableId(int tableId) {
		this.mTableId = tableId;
	}
	
	public static Map<Integer, Long> getMapEventTimeStamp() {
		return mapEventTimeStamp;
	}

	public int getGameNo() {
		return mGameNo;
	}

	public void setGameNo(int gameNo) {
		this.mGameNo = gameNo;
	}
	
	public String getSequenceNumber() {
		return mSequenceNumber;
	}

	public void setSequenceNumber(String sequenceNumber) {
		this.mSequenceNumber = sequenceNumber;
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
}
