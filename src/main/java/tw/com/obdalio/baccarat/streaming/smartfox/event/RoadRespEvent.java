/*
 * Carries one table's road data for a game: game numbers, a history count, the sixty-cell bead
 * arrays, per-page arrays for the big road and the derived roads, next-cell indexes and colours
 * for banker and player, and two page shift flags. Every member is a plain getter or setter over
 * its own field, so nothing here is computed or validated. Whatever fills the event decides the
 * array lengths and meanings, and readers get back exactly the references and values that were
 * set.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

public class RoadRespEvent extends SmartFoxEvent {

    private int tableId;
    /**
     * gameNo and gameRo are set to 0 explicitly, and tableId and historyCount get the same 0 from
     * the int default. An event whose setters were never called therefore reports game 0 at table
     * 0.
     */
    private int gameNo = 0;
    private int gameRo = 0;
    private int historyCount;
    /**
     * All arrays start null and are never created here, so a getter returns null until its setter
     * runs. Nothing checks that the sixty-cell arrays really hold sixty entries, or that parallel
     * arrays match in length.
     */
    private Boolean[] nature60; // 六十隻珠盤自然點數
    private Integer[] pairStatus60; // 六十隻珠盤對子狀態
    private Integer[] handValue60; // 六十隻珠盤點數
    private Integer[] winnerHand60; // 六十隻珠盤結果
    private Integer[] page1Winner; // 大路輸贏
    private Integer[] page1HandValue; // 大路點數結果
    private Integer[] page1PairState; // 大路對子結果
    private Integer[] page1TieCount; // 大路和局計數
    private Integer[] page1BigEyes; // 大眼仔
    private Integer[] page1LittlePig; // 小路
    private Integer[] page1Cockroach; // 曱甴路
    /**
     * The page 2 arrays have the same element type as their page 1 counterparts, and page 3 holds
     * only the three derived roads. No member links one page's arrays to another's.
     */
    private Integer[] page2Winner;
    private Integer[] page2HandValue;
    private Integer[] page2PairState;
    private Integer[] page2TieCount;
    private Integer[] page3BigEyes; // 大眼仔
    private Integer[] page3LittlePig; // 小路
    private Integer[] page3Cockroach; // 曱甴路
    /**
     * The next-cell fields are boxed and start null, so unboxing a getter's result into an int
     * before its setter has run throws NullPointerException.
     */
    private Integer nextBankerIndex; // 下一局大路莊位索引
    private Integer nextPlayerIndex; // 下一局大路閒位索引
    private Integer nextBigEyesBankerColor; // 下一局大眼仔莊位顏色
    private Integer nextBigEyesBankerIndex; // 下一局大眼仔莊位索引
    /**
     * The three player-colour fields keep the spelling Plyaer, and so do their getters, but their
     * setters are spelled with Player. Search for both forms when renaming.
     */
    private Integer nextBigEyesPlyaerColor; // 下一局大眼仔閒位顏色
    private Integer nextBigEyesPlayerIndex; // 下一局大眼仔閒位索引
    private Integer nextLittlePigBankerColor; // 下一局小路莊位顏色
    private Integer nextLittlePigBankerIndex; // 下一局小路莊位索引
    private Integer nextLittlePigPlyaerColor; // 下一局小路閒位顏色
    private Integer nextLittlePigPlayerIndex; // 下一局小路閒位索引
    private Integer nextCockroachBankerColor; // 下一局曱甴路莊位顏色
    private Integer nextCockroachBankerIndex; // 下一局曱甴路莊位索引
    private Integer nextCockroachPlyaerColor; // 下一局曱甴路閒位顏色
    private Integer nextCockroachPlayerIndex; // 下一局曱甴路閒位索引
    /**
     * Unlike the other boxed fields, the two shift flags start as false, so their getters return
     * false rather than null when never set. Passing null to a setter brings back the null case.
     */
    private Boolean hasPage1Shift = false;
    private Boolean hasPage2Shift = false;

    public RoadRespEvent(String event) {
        super(event);
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int mTableId) {
        this.tableId = mTableId;
    }

    public int getHistoryCount() {
        return historyCount;
    }

    public int getGameNo() {
        return gameNo;
    }

    public void setGameNo(int gameNo) {
        this.gameNo = gameNo;
    }

    public int getGameRo() {
        return gameRo;
    }

    public void setGameRo(int gameRo) {
        this.gameRo = gameRo;
    }

    /**
     * historyCount has its own setter, placed after the game number accessors. Nothing in this
     * class relates it to the array lengths.
     */
    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;
    }

    public Boolean[] getNature60() {
        return nature60;
    }

    /**
     * Each array setter stores the caller's array reference itself, and each getter hands out that
     * same mutable array. Changes made to the array on either side show up on the other.
     */
    public void setNature60(Boolean[] nature60) {
        this.nature60 = nature60;
    }

    public Integer[] getPairStatus60() {
        return pairStatus60;
    }

    public void setPairStatus60(Integer[] pairStatus60) {
        this.pairStatus60 = pairStatus60;
    }

    public Integer[] getHandValue60() {
        return handValue60;
    }

    public void setHandValue60(Integer[] handValue60) {
        this.handValue60 = handValue60;
    }

    public Integer[] getWinnerHand60() {
        return winnerHand60;
    }

    public void setWinnerHand60(Integer[] winnerHand60) {
        this.winnerHand60 = winnerHand60;
    }

    public Integer[] getPage2Winner() {
        return page2Winner;
    }

    public void setPage2Winner(Integer[] page2Winner) {
        this.page2Winner = page2Winner;
    }

    public Integer[] getPage2HandValue() {
        return page2HandValue;
    }

    public void setPage2HandValue(Integer[] page2HandValue) {
        this.page2HandValue = page2HandValue;
    }

    public Integer[] getPage2PairState() {
        return page2PairState;
    }

    public void setPage2PairState(Integer[] page2PairState) {
        this.page2PairState = page2PairState;
    }

    public Integer[] getPage2TieCount() {
        return page2TieCount;
    }

    public void setPage2TieCount(Integer[] page2TieCount) {
        this.page2TieCount = page2TieCount;
    }

    public Integer[] getPage3BigEyes() {
        return page3BigEyes;
    }

    public void setPage3BigEyes(Integer[] page3BigEyes) {
        this.page3BigEyes = page3BigEyes;
    }

    public Integer[] getPage3LittlePig() {
        return page3LittlePig;
    }

    public void setPage3LittlePig(Integer[] page3LittlePig) {
        this.page3LittlePig = page3LittlePig;
    }

    public Integer[] getPage3Cockroach() {
        return page3Cockroach;
    }

    public void setPage3Cockroach(Integer[] page3Cockroach) {
        this.page3Cockroach = page3Cockroach;
    }

    public Integer[] getPage1Winner() {
        return page1Winner;
    }

    /**
     * The page 1 setters name their parameters after the content rather than the field. Each still
     * replaces its field reference outright and drops any array set before.
     */
    public void setPage1Winner(Integer[] winnerArray) {
        page1Winner = winnerArray;
    }

    public Integer[] getPage1HandValue() {
        return page1HandValue;
    }

    public void setPage1HandValue(Integer[] handValueArray) {
        page1HandValue = handValueArray;
    }

    public Integer[] getPage1PairState() {
        return page1PairState;
    }

    public void setPage1PairState(Integer[] pairStateArray) {
        page1PairState = pairStateArray;
    }

    public Integer[] getPage1TieCount() {
        return page1TieCount;
    }

    public void setPage1TieCount(Integer[] tieCountArray) {
        page1TieCount = tieCountArray;
    }

    public Integer[] getPage1BigEyes() {
        return page1BigEyes;
    }

    public void setPage1BigEyes(Integer[] bigEyesData) {
        page1BigEyes = bigEyesData;
    }

    public Integer[] getPage1LittlePig() {
        return page1LittlePig;
    }

    public void setPage1LittlePig(Integer[] littlePigData) {
        page1LittlePig = littlePigData;
    }

    public Integer[] getPage1Cockroach() {
        return page1Cockroach;
    }

    public void setPage1Cockroach(Integer[] cockroachData) {
        page1Cockroach = cockroachData;
    }

    public Integer getNextBankerIndex() {
        return nextBankerIndex;
    }

    public void setNextBankerIndex(Integer nextBankerIndex) {
        this.nextBankerIndex = nextBankerIndex;
    }

    public Integer getNextPlayerIndex() {
        return nextPlayerIndex;
    }

    public void setNextPlayerIndex(Integer nextPlayerIndex) {
        this.nextPlayerIndex = nextPlayerIndex;
    }

    public Integer getNextBigEyesBankerColor() {
        return nextBigEyesBankerColor;
    }

    public void setNextBigEyesBankerColor(Integer nextBigEyesBankerColor) {
        this.nextBigEyesBankerColor = nextBigEyesBankerColor;
    }

    public Integer getNextBigEyesBankerIndex() {
        return nextBigEyesBankerIndex;
    }

    public void setNextBigEyesBankerIndex(Integer nextBigEyesBankerIndex) {
        this.nextBigEyesBankerIndex = nextBigEyesBankerIndex;
    }

    /**
     * This getter is spelled Plyaer to match the field, while its setter below is
     * setNextBigEyesPlayerColor.
     */
    public Integer getNextBigEyesPlyaerColor() {
        return nextBigEyesPlyaerColor;
    }

    public void setNextBigEyesPlayerColor(Integer nextBigEyesPlyaerColor) {
        this.nextBigEyesPlyaerColor = nextBigEyesPlyaerColor;
    }

    public Integer getNextBigEyesPlayerIndex() {
        return nextBigEyesPlayerIndex;
    }

    public void setNextBigEyesPlayerIndex(Integer nextBigEyesPlayerIndex) {
        this.nextBigEyesPlayerIndex = nextBigEyesPlayerIndex;
    }

    public Integer getNextLittlePigBankerColor() {
        return nextLittlePigBankerColor;
    }

    public void setNextLittlePigBankerColor(Integer nextLittlePigBankerColor) {
        this.nextLittlePigBankerColor = nextLittlePigBankerColor;
    }

    public Integer getNextLittlePigBankerIndex() {
        return nextLittlePigBankerIndex;
    }

    public void setNextLittlePigBankerIndex(Integer nextLittlePigBankerIndex) {
        this.nextLittlePigBankerIndex = nextLittlePigBankerIndex;
    }

    /**
     * Pairs with setNextLittlePigPlayerColor below, not with a setter spelled Plyaer.
     */
    public Integer getNextLittlePigPlyaerColor() {
        return nextLittlePigPlyaerColor;
    }

    public void setNextLittlePigPlayerColor(Integer nextLittlePigPlyaerColor) {
        this.nextLittlePigPlyaerColor = nextLittlePigPlyaerColor;
    }

    public Integer getNextLittlePigPlayerIndex() {
        return nextLittlePigPlayerIndex;
    }

    public void setNextLittlePigPlayerIndex(Integer nextLittlePigPlayerIndex) {
        this.nextLittlePigPlayerIndex = nextLittlePigPlayerIndex;
    }

    public Integer getNextCockroachBankerColor() {
        return nextCockroachBankerColor;
    }

    public void setNextCockroachBankerColor(Integer nextCockroachBankerColor) {
        this.nextCockroachBankerColor = nextCockroachBankerColor;
    }

    public Integer getNextCockroachBankerIndex() {
        return nextCockroachBankerIndex;
    }

    public void setNextCockroachBankerIndex(Integer nextCockroachBankerIndex) {
        this.nextCockroachBankerIndex = nextCockroachBankerIndex;
    }

    /**
     * Pairs with setNextCockroachPlayerColor below.
     */
    public Integer getNextCockroachPlyaerColor() {
        return nextCockroachPlyaerColor;
    }

    public void setNextCockroachPlayerColor(Integer nextCockroachPlyaerColor) {
        this.nextCockroachPlyaerColor = nextCockroachPlyaerColor;
    }

    public Integer getNextCockroachPlayerIndex() {
        return nextCockroachPlayerIndex;
    }

    public void setNextCockroachPlayerIndex(Integer nextCockroachPlayerIndex) {
        this.nextCockroachPlayerIndex = nextCockroachPlayerIndex;
    }

    /**
     * Returns Boolean rather than boolean, so a caller that tests it in an if statement throws
     * NullPointerException if null was set.
     */
    public Boolean hasPage1Shift() {
        return hasPage1Shift;
    }

    /**
     * The setter drops the has prefix of its getter: hasPage1Shift() reads what setPage1Shift
     * writes.
     */
    public void setPage1Shift(Boolean hasPage1Shift) {
        this.hasPage1Shift = hasPage1Shift;
    }

    public Boolean hasPage2Shift() {
        return hasPage2Shift;
    }

    /**
     * The page 2 flag pairs the same way: setPage2Shift writes what hasPage2Shift() reads.
     */
    public void setPage2Shift(Boolean hasPage2Shift) {
        this.hasPage2Shift = hasPage2Shift;
    }
}
