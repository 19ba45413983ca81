/*
 * Carries one card update for a table: its id plus two maps from string keys to integers, one for
 * card indexes and one for hand values. The setters keep the caller's map objects rather than
 * copies.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

import java.util.HashMap;

public class CardDataEvent extends SmartFoxEvent {

    private int mTableId;

    /**
     * Null until setCardIndexMap is called, so readers must check before looking up keys.
     */
    private HashMap<String, Integer> mCardIndexMap;

    private HashMap<String, Integer> mHandValueMap;

    public CardDataEvent(String event) {
        super(event);
    }

    public int getTableId() {
        return mTableId;
    }

    public void setTableId(int mTableId) {
        this.mTableId = mTableId;
    }

    /**
     * Returns the stored map itself, so changes made through it show in this event.
     */
    public HashMap<String, Integer> getCardIndexMap() {
        return mCardIndexMap;
    }

    public void setCardIndexMap(HashMap<String, Integer> cardIndexMap) {
        this.mCardIndexMap = cardIndexMap;
    }

    public HashMap<String, Integer> getHandValueMap() {
        return mHandValueMap;
    }

    public void setHandValueMap(HashMap<String, Integer> handValueMap) {
        this.mHandValueMap = handValueMap;
    }
}
