/*
 * Holds the client-side state of one baccarat table: its identity and chip list, the current
 * StatusInfo, streaming sources for the dealer and two live feeds, round numbers, road history,
 * bet confirmation and warning flags. It satisfies the gamecore Table interface with getId, which
 * returns the same id as getTableId. Nearly every member is a plain getter or setter, so callers
 * share and change the stored lists and objects directly, and no method checks that the fields
 * agree with one another.
 */
package tw.com.obdalio.baccarat.streaming.service.entity;

import java.util.List;

public class Table implements tw.com.obdalio.gamecore.Table {


    /**
     * The constructor sets this to NO_WARNING; it is kept apart from mIsWarning, which is a
     * separate boolean.
     */
    public enum WarningStatus {
        NO_WARNING,
        HEARTBEAT_ERROR,
        COUNT_ERROR,
        SEQUENCE_ERROR,
        SERVER_ABNORMAL_RECONNECTED,
        LOCKUP,
        SUSPEND,
    }

    private int mTableId;

    private String mTableName;

    private List<Integer> mTokenList;

    /**
     * Null until setStatusInfo is called; the runtime subclass, such as GamingStatusInfo or
     * WinnerStatusInfo, carries the data for that status.
     */
    private StatusInfo mStatusInfo;

    private GameInfo mGameInfo;

    private boolean mIsUsed;

    /**
     * The connection and display flags start false, while mIsUsed relies on the Java default of
     * false.
     */
    private boolean mIsConnected = false;

    private boolean mIsDisplay = false;

    private List<StreamingInfo> mDealerStreamingList;

    private List<StreamingInfo> mLive1StreamingList;

    private List<StreamingInfo> mLive2StreamingList;

    /**
     * Stored as given, with no increment or range check here; mSequenceNumber is a long, while
     * these two are ints.
     */
    private int mGameRo;

    private int mGameNo;

    private long mSequenceNumber;

    private HistoryInfo mHistoryInfo;

    private ConfirmBetInfo mConfirmBetInfo;

    private boolean isLastWinner = false;

    /**
     * Starts as the empty string rather than null, so callers can compare it without a null check
     * unless setDealerId is given null.
     */
    private String mDealerId = "";

    private WarningStatus warningStatus;

    /**
     * Defaults to 0 and is stored without any range check.
     */
    private int limitBetIndex = 0;

    private boolean mIsShowNoMoreBet = false;

    private boolean mIsWarning = false;

    /**
     * Created with the table and has no setter, so getCDragon never returns null and every caller
     * shares this one instance.
     */
    private CDragon mCDragon = new CDragon();

    private boolean isConfirming = false;

    /**
     * Defaults to true, unlike the other flags here, so a table counts as a virtual dealer until
     * setVirtualDealer(false) is called.
     */
    private boolean isVirtualDealer = true;


    /**
     * Only warningStatus gets a non-default value here; the lists, history and status info start
     * null.
     */
    public Table(){
        warningStatus = WarningStatus.NO_WARNING;
    }


    public int getTableId() {
        return mTableId;
    }

    /**
     * Returns the same id as getTableId, so gamecore code and local code see one value.
     */
    @Override
    public int getId() {
        return mTableId;
    }

    public void setTableId(int tableId) {
        this.mTableId = tableId;
    }

    public String getTableName() {
        return mTableName;
    }

    public void setTableName(String tableName) {
        this.mTableName = tableName;
    }

    public List<Integer> getTokenList() {
        return mTokenList;
    }

    public void setTokenList(List<Integer> tokenList) {
        this.mTokenList = tokenList;
    }

    public StatusInfo getStatusInfo() {
        return mStatusInfo;
    }

    public void setStatusInfo(StatusInfo statusInfo) {
        this.mStatusInfo = statusInfo;
    }

    public GameInfo getGameInfo() {
        return mGameInfo;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.mGameInfo = gameInfo;
    }

    public boolean isUsed() {
        return mIsUsed;
    }

    public void setUsed(boolean isUsed) {
        this.mIsUsed = isUsed;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    public void setConnected(boolean isConnected) {
        this.mIsConnected = isConnected;
    }

    public boolean isDisplay() {
        return mIsDisplay;
    }

    public void setDisplay(boolean display) {
        mIsDisplay = display;
    }

    public List<StreamingInfo> getDealerStreamingList() {
        return mDealerStreamingList;
    }

    public void setDealerStreamingList(List<StreamingInfo> streamingList) {
        this.mDealerStreamingList = streamingList;
    }

    public List<StreamingInfo> getLive1StreamingList() {
        return mLive1StreamingList;
    }

    public void setLive1StreamingList(List<StreamingInfo> streamingLive1List) {
        this.mLive1StreamingList = streamingLive1List;
    }

    public List<StreamingInfo> getLive2StreamingList() {
        return mLive2StreamingList;
    }

    public void setLive2StreamingList(List<StreamingInfo> streamingLive2List) {
        this.mLive2StreamingList = streamingLive2List;
    }

    public int getGameRo() {
        return mGameRo;
    }

    public void setGameRo(int gameRo) {
        this.mGameRo = gameRo;
    }

    public int getGameNo() {
        return mGameNo;
    }

    public void setGameNo(int gameNo) {
        this.mGameNo = gameNo;
    }

    public long getSequenceNumber() {
        return mSequenceNumber;
    }

    public void setSequenceNumber(long sequenceNumber) {
        this.mSequenceNumber = sequenceNumber;
    }

    public HistoryInfo getHistoryInfo() {
        return mHistoryInfo;
    }

    public void setHistoryInfo(HistoryInfo historyInfo) {
        this.mHistoryInfo = historyInfo;
    }

    public ConfirmBetInfo getConfirmBetInfo() {
        return mConfirmBetInfo;
    }

    public void setConfirmBetInfo(ConfirmBetInfo confirmBetInfo) {
        this.mConfirmBetInfo = confirmBetInfo;
    }

    public CDragon getCDragon() {
        return mCDragon;
    }

    public boolean isConfirming() {
        return isConfirming;
    }

    public void setConfirming(boolean confirming) {
        isConfirming = confirming;
    }

    public boolean isVirtualDealer() {
        return isVirtualDealer;
    }

    public void setVirtualDealer(boolean virtualDealer) {
        isVirtualDealer = virtualDealer;
    }

    public String getDealerId() {
        return mDealerId;
    }

    public void setDealerId(String dealerId) {
        mDealerId = dealerId;
    }

    public WarningStatus getWarningStatus() {
        return warningStatus;
    }

    public void setWarningStatus(WarningStatus warningStatus) {
        this.warningStatus = warningStatus;
    }

    public int getLimitBetIndex() {
        return limitBetIndex;
    }

    public void setLimitBetIndex(int limitBetIndex) {
        this.limitBetIndex = limitBetIndex;
    }

    public boolean isShowNoMoreBet() {
        return mIsShowNoMoreBet;
    }

    public void setShowNoMoreBet(boolean IsShoNoMoreBet) {
        mIsShowNoMoreBet = IsShoNoMoreBet;
    }

    public boolean isWarning() {
        return mIsWarning;
    }

    public void setWarning(boolean warning) {
        mIsWarning = warning;
    }
}
