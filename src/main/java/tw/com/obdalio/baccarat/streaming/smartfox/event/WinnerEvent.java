/*
 * Carries one table's round result: two int result codes, a flag saying whether a win total is
 * present, the total itself, and a Double for each of the five bet types. Like WarningEvent, it
 * keeps a class-wide static map from Integer to Long, but this map is a separate one, created by
 * the first constructor call.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

import java.util.HashMap;
import java.util.Map;

public class WinnerEvent extends SmartFoxEvent {

    private static Map<Integer, Long> mapEventTimeStamp = null;

    private int mTableId;
    private int mWinnerResult;
    private int mWinnerPairResult;
    /**
     * hasWinTotal starts false and is set independently of mWinTotal, since setWinTotal does not
     * touch the flag. Readers should consult hasWinTotal() before relying on the 0.0 default.
     */
    private boolean hasWinTotal = false;
    /**
     * The Double amounts start at 0.0, but their setters accept null, and unboxing a null getter
     * result into a double throws NullPointerException.
     */
    private Double mWinTotal = 0.0;
    private Double mPlayerPair = 0.0;
    private Double mPlayer = 0.0;
    private Double mTie = 0.0;
    private Double mBanker = 0.0;
    private Double mBankerPair = 0.0;

    public WinnerEvent(String event) {
        super(event);
        // The map is created only when it is still null, so every later WinnerEvent shares it.
        // getMapEventTimeStamp returns null until the first WinnerEvent is constructed.
        if (mapEventTimeStamp == null) {
            mapEventTimeStamp = new HashMap<Integer, Long>();
        }
    }

    public int getTableId() {
        return mTableId;
    }

    public void setTableId(int mTableId) {
        this.mTableId = mTableId;
    }

    public static Map<Integer, Long> getMapEventTimeStamp() {
        return mapEventTimeStamp;
    }

    public boolean hasWinTotal() {
        return hasWinTotal;
    }

    public void setHasWinTotal(boolean hasWinTotal) {
        this.hasWinTotal = hasWinTotal;
    }

    public Double getWinTotal() {
        return mWinTotal;
    }

    public void setWinTotal(Double mWinTotal) {
        this.mWinTotal = mWinTotal;
    }

    public Double getPlayerPair() {
        return mPlayerPair;
    }

    public void setPlayerPair(Double mPlayerPair) {
        this.mPlayerPair = mPlayerPair;
    }

    public Double getPlayer() {
        return mPlayer;
    }

    public void setPlayer(Double mPlayer) {
        this.mPlayer = mPlayer;
    }

    public Double getTie() {
        return mTie;
    }

    public void setTie(Double mTie) {
        this.mTie = mTie;
    }

    public Double getBanker() {
        return mBanker;
    }

    public void setBanker(Double mBanker) {
        this.mBanker = mBanker;
    }

    public Double getBankerPair() {
        return mBankerPair;
    }

    public void setBankerPair(Double mBankerPair) {
        this.mBankerPair = mBankerPair;
    }

    public int getWinnerResult() {
        return mWinnerResult;
    }

    public void setWinnerResult(int mWinnerResult) {
        this.mWinnerResult = mWinnerResult;
    }

    public int getWinnerPairResult() {
        return mWinnerPairResult;
    }

    public void setWinnerPairResult(int mWinnerPairResult) {
        this.mWinnerPairResult = mWinnerPairResult;
    }
}
