/*
 * Keeps a service's game tables in two places: a map keyed by table id for lookups, and a list in
 * the order the tables were added. addTable and removeTable update both. The main table is held
 * only by id, so getMainTable looks it up in the map and returns null until a table with that id
 * has been added.
 */
package tw.com.obdalio.gamecore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class MPSGameService<T extends Table> extends GameService {

    private int mainTableId;
    private HashMap<Integer, T> tableHashMap;
    private List<T> tableList;
    private int mDisconnectIndex;

    public MPSGameService() {
        // -1 means no main table has been chosen yet.
        mainTableId = -1;
        tableHashMap = new HashMap<Integer, T>();
        tableList = new ArrayList<T>();
    }

    public T getMainTable() {
        return tableHashMap.get(mainTableId);
    }

    public void setMainTable(T table) {
        // Only the id is stored, so the table must also be passed to addTable for getMainTable to
        // find it.
        mainTableId = table.getId();
    }

    public void addTable(T table) {
        // Adding a second table with the same id replaces its map entry, but the list keeps both
        // entries.
        tableHashMap.put(table.getId(), table);
        tableList.add(table);
    }

    public void removeTable(T table) {
        tableHashMap.remove(table.getId());
        tableList.remove(table);
    }

    public T getTable(int id) {
        return tableHashMap.get(id);
    }

    public List<T> getAllTable() {
        return tableList;
    }

    public int getDisconnectIndex() {
        return mDisconnectIndex;
    }

    public void setDisconnectIndex(int index) {
        mDisconnectIndex = index;
    }
}
