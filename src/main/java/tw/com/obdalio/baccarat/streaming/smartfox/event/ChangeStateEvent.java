/*
 * Holds a table's state change: the table id and a StatusInfo.Status value. Like BetTimeEvent it
 * keeps a class-wide Integer-to-Long map that the first constructor call creates. It is a separate
 * map of its own, not the one BetTimeEvent holds.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

import java.util.HashMap;
import java.util.Map;

import tw.com.obdalio.baccarat.streaming.service.entity.StatusInfo;

public class ChangeStateEvent extends SmartFoxEvent {


    private int mTableId;

    private StatusInfo.Status mStatus;

    /**
     * Shared by every ChangeStateEvent and null until the first one is constructed.
     */
    private static Map<Integer, Long> mapEventTimeStamp = null;

    public ChangeStateEvent(String event) {
        super(event);
        if (mapEventTimeStamp == null)
            mapEventTimeStamp = new HashMap<Integer, Long>();
    }

    public int getTableId() {
        return mTableId;
    }

    public void setTableId(int mTableId) {
        this.mTableId = mTableId;
    }

    /**
     * Returns null before any ChangeStateEvent exists.
     */
    public static Map<Integer, Long> getMapEventTimeStamp() {
        return mapEventTimeStamp;
    }

    /**
     * Null until setStatus is called.
     */
    public StatusInfo.Status getStatus() {
        return mStatus;
    }

    public void setStatus(StatusInfo.Status mStatus) {
        this.mStatus = mStatus;
    }
}
