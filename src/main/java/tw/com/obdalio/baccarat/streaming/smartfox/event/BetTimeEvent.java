/*
 * Holds one bet-time update for a table: the table id, the remaining time and the total time. It
 * also keeps a class-wide map from Integer keys to Long values, which the first constructor call
 * creates and every later instance reuses.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

import java.util.HashMap;
import java.util.Map;

public class BetTimeEvent extends SmartFoxEvent {

    private int mTableId;
    private int mRemainingTime = 0;
    private Integer mTotalTime = 0;
    /**
     * Shared by all BetTimeEvent objects; it stays null until the first instance is built.
     */
    private static Map<Integer, Long> mapEventTimeStamp = null;

    public BetTimeEvent(String event) {
        super(event);
        // The first instance creates the map, and later instances find it non-null and keep the
        // same one.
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
     * Returns null if no BetTimeEvent has been created yet.
     */
    public static Map<Integer, Long> getMapEventTimeStamp() {
        return mapEventTimeStamp;
    }

    public int getRemainingTime() {
        return mRemainingTime;
    }

    public void setRemainingTime(int mRemainingTime) {
        this.mRemainingTime = mRemainingTime;
    }

    public Integer getTotalTime() {
        return mTotalTime;
    }

    /**
     * Stores a boxed value, so it can replace the default 0 with null.
     */
    public void setTotalTime(Integer mTotalTime) {
        this.mTotalTime = mTotalTime;
    }
}
