/*
 * Carries a table id and an int lock reason, plus a static Integer-to-Long map shared by all
 * LockUpEvent instances.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

import java.util.HashMap;
import java.util.Map;

public class LockUpEvent extends SmartFoxEvent {
	
	// Table id
	private int mTableId;
	
	private int lockReason;
	
	/**
	 * Lazily created by the first constructor, so the static getter returns null until then. It is
	 * not the same map as those in the other event classes.
	 */
	private static Map<Integer, Long> mapEventTimeStamp = null;
	
	public LockUpEvent(String event) {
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

	public int getLockReason() {
		return lockReason;
	}
	public void setLockReason(int lockReason) {
		this.lockReason = lockReason;
	}
}
