/*
 * Carries a table id, a target index and key, and the cards on the table, with a static
 * Integer-to-Long map shared by every instance. mTargetKey is public and has no accessor, so code
 * reads and writes that field directly.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

import java.util.HashMap;
import java.util.Map;

public class NextTargetEvent extends SmartFoxEvent {

	// Table id
	private int mTableId;
	
	// Next target key
	public int mTargetKey;
	
	// Target index
	private int mTargetIndex;
	
	// The cards currently in table
	private Integer[] mCardsInTable;
	
	/**
	 * Separate from the same-named maps in other event classes, and null until the first
	 * constructor runs.
	 */
	private static Map<Integer, Long> mapEventTimeStamp = null;
	
	public NextTargetEvent(String event) {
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

	public int getTargetIndex() {
		return mTargetIndex;
	}

	public void setTargetIndex(int targetIndex) {
		this.mTargetIndex = targetIndex;
	}
	
	public Integer[] getCardsInTable() {
		return mCardsInTable;
	}

	public void setCardsInTable(Integer[] cardsInTable) {
		this.mCardsInTable = cardsInTable;
	}	
	
}
