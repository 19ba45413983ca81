/*
 * Describes one card drawn at a table: squeeze type, target index and key, card index, resulting
 * hand value and the cards now on the table. Every int field defaults to 0, so an unset value
 * cannot be told apart from a real 0. Like the other event classes, it lazily creates its own
 * static Integer-to-Long map on first construction.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

import java.util.HashMap;
import java.util.Map;

public class OneCardDrawnEvent extends SmartFoxEvent {

	// Table id
	private int mTableId;
	
	// Squeeze type
	private int mSqueezeType;
	
	// Target index
	private int mTargetIndex;
	
	// Next target key
	private int mTargetKey;
	
	// Card index
	private int mCardIndex;
	
	// Hand value after drawing a card
	private int mHandValue;
	
	// The cards currently in table
	private Integer[] mCardsInTable;
	
	/**
	 * Static, so it is shared by all OneCardDrawnEvent instances. Reads before the first
	 * constructor runs return null.
	 */
	private static Map<Integer, Long> mapEventTimeStamp = null;
	
	public OneCardDrawnEvent(String event) {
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

	public int getHandValue() {
		return mHandValue;
	}

	public void setHandValue(int handValue) {
		this.mHandValue = handValue;
	}

	public int getCardIndex() {
		return mCardIndex;
	}

	public void setCardIndex(int cardIndex) {
		this.mCardIndex = cardIndex;
	}
	
	public int getSqueezeType() {
		return mSqueezeType;
	}

	public void setSqueezeType(int squeezeType) {
		this.mSqueezeType = squeezeType;
	}
	
	public int getTargetIndex() {
		return mTargetIndex;
	}

	public void setTargetIndex(int targetIndex) {
		this.mTargetIndex = targetIndex;
	}
	
	public int getTargetKey() {
		return mTargetKey;
	}

	public void setTargetKey(int targetKey) {
		this.mTargetKey = targetKey;
	}
	
	public Integer[] getCardsInTable() {
		return mCardsInTable;
	}

	/**
	 * Keeps the caller's array, so changes made to it after this call show up through
	 * getCardsInTable.
	 */
	public void setCardsInTable(Integer[] cardsInTable) {
		this.mCardsInTable = cardsInTable;
	}	
	
}
