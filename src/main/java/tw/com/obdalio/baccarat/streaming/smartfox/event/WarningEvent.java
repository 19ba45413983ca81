/*
 * Carries a warning value for one table, defaulting to 0. It also shares a single static map from
 * Integer keys to Long values across all WarningEvent instances.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

import java.util.HashMap;
import java.util.Map;

public class WarningEvent extends SmartFoxEvent {

    private static Map<Integer, Long> mapEventTimeStamp = null;

    private int tableId;
    private Integer warning = 0;

    public WarningEvent(String event) {
        super(event);
        // The first constructor call creates the map, and later instances reuse it. Before any
        // WarningEvent exists, getMapEventTimeStamp returns null.
        if (mapEventTimeStamp == null) {
            mapEventTimeStamp = new HashMap<Integer, Long>();
        }
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public static Map<Integer, Long> getMapEventTimeStamp() {
        return mapEventTimeStamp;
    }

    public Integer getWarning() {
        return warning;
    }

    public void setWarning(Integer warning) {
        this.warning = warning;
    }
}
