/*
 * Holds the settled result of a round in the WINNER status: the main and pair outcomes, a win
 * total and one amount for each bet area, a flag for whether money was handled, and optionally the
 * GamingStatusInfo of the dealing that led here. All fields are plain values set from outside,
 * with no checks between them.
 */
package tw.com.obdalio.baccarat.streaming.service.entity;

public class WinnerStatusInfo extends StatusInfo {

    public enum WinnerResult {
        BANKER, PLAYER, TIE
    }

    public enum WinnerPairResult {
        NONE_PAIRWIN, BANKER_PAIRWIN, PLAYER_PAIRWIN, BOTH_PAIRWIN
    }

    /**
     * Both outcome fields are null until set; these enums carry no int codes, unlike RACE_STATUS
     * and PAIRWIN in HistoryInfo.
     */
    private WinnerResult mWinnerResult;

    private WinnerPairResult mWinnerPairResult;

    /**
     * Starts false and changes only through setHandleMoney.
     */
    private boolean mIsHandleMoney = false;

    /**
     * Nothing here sums the per-area amounts into this total, so it can disagree with them.
     */
    private double mWinTotal;

    private double mBanker;//庄
    private double mBankerPair;//庄对
    private double mPlayerPair;//闲对
    private double mPlayer;//闲
    private double mTie;//和

    /**
     * Null unless setGamingStatusInfo links the dealing snapshot; the reference is kept as given.
     */
    private GamingStatusInfo mGamingStatusInfo = null;


    public WinnerStatusInfo() {
        super(Status.WINNER);
    }

    public double getWinTotal() {
        return mWinTotal;
    }

    public void setWinTotal(double winTotal) {
        this.mWinTotal = winTotal;
    }

    public boolean isHandleMoney() {
        return mIsHandleMoney;
    }

    public void setHandleMoney(boolean isHandleMoney) {
        this.mIsHandleMoney = isHandleMoney;
    }

    public double getPlayerPair() {
        return mPlayerPair;
    }

    public void setPlayerPair(double playerPair) {
        this.mPlayerPair = playerPair;
    }

    public double getPlayer() {
        return mPlayer;
    }

    public void setPlayer(double player) {
        this.mPlayer = player;
    }

    public double getTie() {
        return mTie;
    }

    public void setTie(double tie) {
        this.mTie = tie;
    }

    public double getBanker() {
        return mBanker;
    }

    public void setBanker(double banker) {
        this.mBanker = banker;
    }

    public double getBankerPair() {
        return mBankerPair;
    }

    public void setBankerPair(double bankerPair) {
        this.mBankerPair = bankerPair;
    }

    public WinnerResult getWinnerResult() {
        return mWinnerResult;
    }

    public void setWinnerResult(WinnerResult winnerResult) {
        this.mWinnerResult = winnerResult;
    }

    public WinnerPairResult getWinnerPairResult() {
        return mWinnerPairResult;
    }

    public void setWinnerPairResult(WinnerPairResult winnerPairResult) {
        this.mWinnerPairResult = winnerPairResult;
    }

    public GamingStatusInfo getGamingStatusInfo() {
        return mGamingStatusInfo;
    }

    public void setGamingStatusInfo(GamingStatusInfo gamingStatusInfo) {
        mGamingStatusInfo = gamingStatusInfo;
    }
}
