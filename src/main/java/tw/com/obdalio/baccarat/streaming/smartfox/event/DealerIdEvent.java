/*
 * Carries a table id and a dealer id string, and exposes a static Integer-to-Long map that every
 * instance of this class shares.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

import java.util.HashMap;
import java.util.Map;

public class DealerIdEvent extends SmartFoxEvent {
	
	// Table id
	private int mTableId;
	/**
	 * Created by the first constructor call, so getMapEventTimeStamp returns null before any
	 * DealerIdEvent exists. This map is separate from the same-named maps in other event classes.
	 */
	private static Map<Integer, Long> mapEventTimeStamp = null;
	private String dealerId = "";

	public DealerIdEvent(String mEvent) {
		super(mEvent);
		if (mapEventTimeStamp == null) {
			mapEventTimeStamp = new HashMap<Integer, Long>();
		}
	}
	
	public int getTableId() {
		return mTableId;
	}

	public void setTableId(int tableId) {
		mTableId = tableId;
	}

	public static Map<Integer, Long> getMapEventTimeStamp() {
		return mapEventTimeStamp;
	}

	public String getDealerId() {
		return dealerId;
	}
	public void setDealerId(String dealerId) {
		this.dealerId = dealerId;
	}
	
}
