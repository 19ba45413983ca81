/*
 * Holds a shoe's road history for display: a result list and main road of HistoryMainRoad cells,
 * three derived roads of colour values, a NextResult for each of the five, and win and pair
 * tallies. The plain getters return whatever the setters stored. Each (rows, cols) overload
 * instead passes this object to the IGetGameRoad registered through setGetRoadListener and returns
 * that object's answer, so the listener decides the layout. The coded enums here map their int
 * codes back to constants through forValue.
 */
package tw.com.obdalio.baccarat.streaming.service.entity;

import java.util.HashMap;
import java.util.List;

import tw.com.obdalio.baccarat.streaming.smartfox.event.RoadRespEvent;

public class HistoryInfo {

    /**
     * Colour of one cell in a derived road; COLOR_COUNT holds the count of the real colours, 3,
     * and is also registered, so forValue(3) returns COLOR_COUNT.
     */
    public enum HistoryOtherRoad {
        RED(0), // 紅色
        BLUE(1), // 藍色
        WHITE(2), // 白色
        COLOR_COUNT(3),
        ;

        /**
         * Must stay without an initializer: enum constants are built before the other static
         * fields are initialized, so an initializer here would run after the constructors
         * registered themselves and empty the table.
         */
        private static java.util.HashMap<Integer, HistoryOtherRoad> mappings;

        /**
         * Creates the map on its first call, which happens inside the first constant's
         * constructor; the lock on the enum class guards that creation.
         */
        private static java.util.HashMap<Integer, HistoryOtherRoad> getMappings() {
            synchronized (HistoryOtherRoad.class) {
                if (mappings == null) {
                    mappings = new java.util.HashMap<Integer, HistoryOtherRoad>();
                }
            }
            return mappings;
        }

        private int intValue;

        private HistoryOtherRoad(int value) {
            intValue = value;
            // Registers each constant under its code, so codes must be unique; with a duplicate,
            // forValue would return only the last constant that used it.
            getMappings().put(value, this);
        }

        public int getValue() {
            return intValue;
        }

        /**
         * Unknown codes give null, because HashMap.get returns null for a missing key; for
         * example, forValue(5) returns null.
         */
        public static HistoryOtherRoad forValue(int value) {
            return getMappings().get(value);
        }
    }

    /**
     * Prediction of the next cell for one road, typed by what that road stores; the no-argument
     * constructor leaves mColor null and index 0.
     */
    public static class NextResult<T> {
        private T mColor; // 下一局顏色
        private int index = 0;

        public NextResult() {
        }

        public NextResult(T color) {
            this.mColor = color;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public T getColor() {
            return mColor;
        }

        public void setColor(T color) {
            this.mColor = color;
        }

    }

    /**
     * One cell of the result list or main road: winner, tie count, hand value, pair outcome, the
     * byte CDBet and the direction in which a tie mark is drawn.
     */
    public static class HistoryMainRoad {
        private TIE_STATUS mTieStatus;
        private RACE_STATUS mWinner;
        private int mTieCount;
        private int mHandValue;
        private PAIRWIN mPairState; // 對子 0:沒有 ,1:莊,2:閒 ,相剋 3:
        private byte mCDBet;

        public HistoryMainRoad() {// 初始化 Tie 的狀態是往下畫
            mTieStatus = TIE_STATUS.DOWN;
        }

        public RACE_STATUS getWinner() {
            return mWinner;
        }

        public void setWinner(RACE_STATUS winner) {
            this.mWinner = winner;
        }

        public int getTieCount() {
            return mTieCount;
        }

        public void setTieCount(int tieCount) {
            this.mTieCount = tieCount;
        }

        public PAIRWIN getPairState() {
            return mPairState;
        }

        public void setPairState(PAIRWIN pairState) {
            this.mPairState = pairState;
        }

        public int getHandValue() {
            return mHandValue;
        }

        public void setHandValue(int handValue) {
            this.mHandValue = handValue;
        }

        public byte getCDBet() {
            return mCDBet;
        }

        public void setCDBet(byte cdBet) {
            this.mCDBet = cdBet;
        }

        public TIE_STATUS getTieStatus() {
            return mTieStatus;
        }

        public void setTieStatus(TIE_STATUS tieStatus) {
            this.mTieStatus = tieStatus;
        }

        public enum RACE_STATUS {
            DEALING(0), // 開牌中
            BANKER(1), // 莊贏
            PLAYER(2), // 閒贏
            TIE(3), // 和
            /**
             * RACE_STATUS_TYPE_INT is registered like the others, so forValue(0x10000000) returns
             * it; any code not listed here returns null.
             */
            RACE_STATUS_TYPE_INT(0x10000000),;

            private static java.util.HashMap<Integer, RACE_STATUS> mappings;

            /**
             * Same lazy map as in HistoryOtherRoad; mappings must keep no initializer, or the
             * registrations made by the constructors are lost.
             */
            private static java.util.HashMap<Integer, RACE_STATUS> getMappings() {
                synchronized (RACE_STATUS.class) {
                    if (mappings == null) {
                        mappings = new java.util.HashMap<Integer, RACE_STATUS>();
                    }
                }
                return mappings;
            }

            private int intValue;

            private RACE_STATUS(int value) {
                intValue = value;
                getMappings().put(value, this);
            }

            public int getValue() {
                return intValue;
            }

            public static RACE_STATUS forValue(int value) {
                return getMappings().get(value);
            }
        }

        /**
         * Pair outcome: BOTH's code 3 is the sum of BANKER 1 and PLAYER 2, and forValue returns
         * null for any code outside 0 to 3.
         */
        public enum PAIRWIN {
            NONE(0), // 沒中對
            BANKER(1), // 莊中
            PLAYER(2), // 閒中
            BOTH(3), // 雙中
            ;

            private static java.util.HashMap<Integer, PAIRWIN> mappings;

            private static java.util.HashMap<Integer, PAIRWIN> getMappings() {
                synchronized (PAIRWIN.class) {
                    if (mappings == null) {
                        mappings = new java.util.HashMap<Integer, PAIRWIN>();
                    }
                }
                return mappings;
            }

            private int intValue;

            private PAIRWIN(int value) {
                intValue = value;
                getMappings().put(value, this);
            }

            public int getValue() {
                return intValue;
            }

            public static PAIRWIN forValue(int value) {
                return getMappings().get(value);
            }
        }

        /**
         * Direction of the tie mark; it has no int code and no lookup, and its ordinal order is
         * UP, DOWN, BOTH.
         */
        public enum TIE_STATUS {
            UP, // 往上畫
            DOWN, // 往下畫
            BOTH, // 最後一個 up，由右邊往下畫斜線
        }
    }

    /**
     * Builds road layouts for a grid; each method receives the HistoryInfo being asked, so it can
     * read the stored lists and tallies, along with the row and column counts the caller passes
     * through.
     */
    public interface IGetGameRoad {
        List<HistoryInfo.HistoryOtherRoad> getBigEye(HistoryInfo history,
                                                     int roadRows, int roadCols);

        List<HistoryInfo.HistoryOtherRoad> getLittlePig(HistoryInfo history,
                                                        int roadRows, int roadCols);

        List<HistoryInfo.HistoryOtherRoad> getCockroachPig(HistoryInfo history,
                                                           int roadRows, int roadCols);

        List<HistoryInfo.HistoryMainRoad> getMainRoad(HistoryInfo history,
                                                      int roadRows, int roadCols);

        List<HistoryInfo.HistoryMainRoad> getResult(HistoryInfo history,
                                                    int resultRows, int resultCols);
    }

    private List<HistoryMainRoad> mResult; // 閒莊結果路單
    private List<HistoryMainRoad> mMainRoad; // 大路
    private List<HistoryOtherRoad> mBigEye; // 大眼路
    private List<HistoryOtherRoad> mLittlePig; // 小路
    private List<HistoryOtherRoad> mCockroachPig; // 豬眼路
    private NextResult<HistoryMainRoad> mNextResultRoad; // 閒莊結果路單
    private NextResult<HistoryMainRoad> mNextMainRoad; // 大路
    private NextResult<HistoryOtherRoad> mNextBigEye; // 大眼路
    private NextResult<HistoryOtherRoad> mNextLittlePig; // 小路
    private NextResult<HistoryOtherRoad> mNextCockroachPig; // 豬眼路
    /**
     * Null until setGetRoadListener is called; every (rows, cols) overload dereferences it, so
     * calling one earlier throws NullPointerException.
     */
    private IGetGameRoad mGetGameRoad = null;
    /**
     * Plain counters set from outside; nothing here keeps them consistent with each other or with
     * the lists.
     */
    private int historyCount = 0;
    private int playerGame = 0;
    private int playerPairGame = 0;
    private int tieGame = 0;
    private int bankerGame = 0;
    private int bankerPairGame = 0;
    /**
     * Null until setRoadRespEvent stores an event.
     */
    private RoadRespEvent roadRespEvent = null;




    public int getHistoryCount() {
        return historyCount;
    }

    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;
    }

    /**
     * Replaces any earlier listener; passing null makes the (rows, cols) overloads throw again.
     */
    public void setGetRoadListener(IGetGameRoad listener) {
        mGetGameRoad = listener;
    }

    public List<HistoryMainRoad> getResult() {
        return mResult;
    }

    /**
     * The layout comes entirely from the listener, and the stored mResult is only what the
     * no-argument getResult returns.
     */
    public List<HistoryMainRoad> getResult(int rows, int cols) {
        return mGetGameRoad.getResult(this, rows, cols);
    }

    public void setResult(List<HistoryMainRoad> result) {
        this.mResult = result;
    }

    public List<HistoryMainRoad> getMainRoad() {
        return mMainRoad;
    }

    /**
     * Like the other grid overloads, it returns the listener's list, which need not match
     * mMainRoad.
     */
    public List<HistoryMainRoad> getMainRoad(int rows, int cols) {
        return mGetGameRoad.getMainRoad(this, rows, cols);
    }

    public void setMainRoad(List<HistoryMainRoad> mainRoad) {
        this.mMainRoad = mainRoad;
    }

    public List<HistoryOtherRoad> getBigEye() {
        return mBigEye;
    }

    public List<HistoryOtherRoad> getBigEye(int rows, int cols) {
        return mGetGameRoad.getBigEye(this, rows, cols);
    }

    public void setBigEye(List<HistoryOtherRoad> bigEye) {
        this.mBigEye = bigEye;
    }

    public List<HistoryOtherRoad> getLittlePig() {
        return mLittlePig;
    }

    public List<HistoryOtherRoad> getLittlePig(int rows, int cols) {
        return mGetGameRoad.getLittlePig(this, rows, cols);
    }

    public void setLittlePig(List<HistoryOtherRoad> littlePig) {
        this.mLittlePig = littlePig;
    }

    public List<HistoryOtherRoad> getCockroachPig() {
        return mCockroachPig;
    }

    public List<HistoryOtherRoad> getCockroachPig(int rows, int cols) {
        return mGetGameRoad.getCockroachPig(this, rows, cols);
    }

    /**
     * The parameter has the same name as the field, so this. is needed to assign the field.
     */
    public void setCockroachPig(List<HistoryOtherRoad> mCockroachPig) {
        this.mCockroachPig = mCockroachPig;
    }

    public int getPlayerPairGame() {
        return playerPairGame;
    }

    public void setPlayerPairGame(int playerPairGame) {
        this.playerPairGame = playerPairGame;
    }

    public int getPlayerGame() {
        return playerGame;
    }

    public void setPlayerGame(int playerGame) {
        this.playerGame = playerGame;
    }

    public int getTieGame() {
        return tieGame;
    }

    public void setTieGame(int tieGame) {
        this.tieGame = tieGame;
    }

    public int getBankerGame() {
        return bankerGame;
    }

    public void setBankerGame(int bankerGame) {
        this.bankerGame = bankerGame;
    }

    public int getBankerPairGame() {
        return bankerPairGame;
    }

    public void setBankerPairGame(int bankerPairGame) {
        this.bankerPairGame = bankerPairGame;
    }

    /**
     * The next-cell predictions are stored and returned as references and stay null until set.
     */
    public NextResult<HistoryMainRoad> getNextResultRoad() {
        return mNextResultRoad;
    }

    public void setNextResultRoad(NextResult<HistoryMainRoad> nextResultRoad) {
        this.mNextResultRoad = nextResultRoad;
    }

    public NextResult<HistoryMainRoad> getNextMainRoad() {
        return mNextMainRoad;
    }

    public void setNextMainRoad(NextResult<HistoryMainRoad> nextMainRoad) {
        this.mNextMainRoad = nextMainRoad;
    }

    public NextResult<HistoryOtherRoad> getNextBigEye() {
        return mNextBigEye;
    }

    public void setNextBigEye(NextResult<HistoryOtherRoad> nextBigEye) {
        this.mNextBigEye = nextBigEye;
    }

    public NextResult<HistoryOtherRoad> getNextLittlePig() {
        return mNextLittlePig;
    }

    public void setNextLittlePig(NextResult<HistoryOtherRoad> nextLittlePig) {
        this.mNextLittlePig = nextLittlePig;
    }

    public NextResult<HistoryOtherRoad> getNextCockroachPig() {
        return mNextCockroachPig;
    }

    public void setNextCockroachPig(NextResult<HistoryOtherRoad> nextCockroachPig) {
        this.mNextCockroachPig = nextCockroachPig;
    }

    public RoadRespEvent getRoadRespEvent() {
        return roadRespEvent;
    }

    public void setRoadRespEvent(RoadRespEvent roadRespEvent) {
        this.roadRespEvent = roadRespEvent;
    }
}
