/*
 * A mutable holder of integer values for tie, banker, player, three kinds of pair, up and down,
 * plus three number arrays. Each value has a plain getter and setter. The arrays are set through
 * varargs and read one element at a time by index.
 */
package tw.com.obdalio.baccarat.streaming.view.entity;

public class MainroadResEntity {

    private int mTie;
    private int mBanker;
    private int mPlayer;
    private int mBankerPair;
    private int mPlayerPair;
    private int mBothPair;
    /**
     * These arrays are null until their set call, so a get by index before it throws
     * NullPointerException.
     */
    private int mTieNumbers[];
    private int mBankerNumbers[];
    private int mPlayerNumbers[];
    private int mUp;
    private int mDown;

    public int getTie() {
        return mTie;
    }

    public void setTie(int tie) {
        mTie = tie;
    }

    public int getBanker() {
        return mBanker;
    }

    public void setBanker(int banker) {
        mBanker = banker;
    }

    public int getPlayer() {
        return mPlayer;
    }

    public void setPlayer(int player) {
        mPlayer = player;
    }

    public int getBankerPair() {
        return mBankerPair;
    }

    public void setBankerPair(int bankerPair) {
        mBankerPair = bankerPair;
    }

    public int getPlayerPair() {
        return mPlayerPair;
    }

    public void setPlayerPair(int playerPair) {
        mPlayerPair = playerPair;
    }

    public int getBothPair() {
        return mBothPair;
    }

    public void setBothPair(int bothPair) {
        mBothPair = bothPair;
    }

    /**
     * The index must fall within the array given to setTieNumber; after setTieNumber(3, 5) only 0
     * and 1 are valid.
     */
    public int getTieNumber(int iNumber) {
        return mTieNumbers[iNumber];
    }

    /**
     * Varargs stores the array as passed: an int[] argument is shared with the caller, while
     * separate values create a new array.
     */
    public void setTieNumber(int... tieNumbers) {
        mTieNumbers = tieNumbers;
    }

    public int getBankerNumber(int iNumber) {
        return mBankerNumbers[iNumber];
    }

    public void setBankerNumber(int... bankerNumbers) {
        mBankerNumbers = bankerNumbers;
    }

    public int getPlayerNumber(int iNumber) {
        return mPlayerNumbers[iNumber];
    }

    public void setPlayerNumber(int... playerNumbers) {
        mPlayerNumbers = playerNumbers;
    }

    public int getUp() {
        return mUp;
    }

    public void setUp(int up) {
        mUp = up;
    }

    public int getDown() {
        return mDown;
    }

    public void setDown(int down) {
        mDown = down;
    }

}
