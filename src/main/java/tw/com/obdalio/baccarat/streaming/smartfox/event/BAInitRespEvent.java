/*
 * Carries the data for one table's init response: the table id, a history count, the 60-entry road
 * arrays, the page 1 to page 3 road arrays, the "next" index and colour values for each road, the
 * cards on the table and a virtual flag. The parser fills it through the setters and readers take
 * values back through the getters; no method here computes or checks anything. Every setter stores
 * the reference it is given, so an array passed in is shared with the caller, and later changes to
 * that array show through the getter.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

public class BAInitRespEvent extends SmartFoxEvent {

    /**
     * Stays 0 until setTableId is called, because it is a primitive int.
     */
    private int tableId;

    /**
     * Also defaults to 0; nothing here ties this count to the lengths of the arrays below.
     */
    private int historyCount;

    // 60路 情報
    private Boolean[] nature60; // 和牌

    private Integer[] pairStatus60; // 對子

    private Integer[] handValue60; // 點數

    private Integer[] winnerHand60; // 局勢

    /**
     * Page 1 keeps winner, hand value, pair state and tie count arrays, matching the page 2 group
     * below.
     */
    private Integer[] page1Winner;

    private Integer[] page1HandValue;

    private Integer[] page1PairState;

    private Integer[] page1TieCount;

    private Integer[] page2Winner;

    private Integer[] page2HandValue;

    private Integer[] page2PairState;

    private Integer[] page2TieCount;

    /**
     * Page 3 holds only the big eyes, little pig and cockroach arrays, with no winner or hand
     * value arrays.
     */
    private Integer[] page3BigEyes;

    private Integer[] page3LittlePig;

    private Integer[] page3Cockroach;

    /**
     * Page 1 has its own big eyes, little pig and cockroach arrays, separate from the page 3 ones.
     */
    private Integer[] page1BigEyes;

    private Integer[] page1LittlePig;

    private Integer[] page1Cockroach;

    /**
     * This and the following "next" values are single Integer objects, not arrays, so each is null
     * until set.
     */
    private Integer nextBankerIndex;

    private Integer nextPlayerIndex;

    /**
     * Each of the three roads has a colour and an index for the banker side and for the player
     * side, which makes twelve values from here to nextCockroachPlayerIndex.
     */
    private Integer nextBigEyesBankerColor;

    private Integer nextBigEyesBankerIndex;

    private Integer nextBigEyesPlyaerColor;

    private Integer nextBigEyesPlayerIndex;

    private Integer nextLittlePigBankerColor;

    private Integer nextLittlePigBankerIndex;

    private Integer nextLittlePigPlyaerColor;

    private Integer nextLittlePigPlayerIndex;

    private Integer nextCockroachBankerColor;

    private Integer nextCockroachBankerIndex;

    private Integer nextCockroachPlyaerColor;

    private Integer nextCockroachPlayerIndex;

    /**
     * Cards currently on the table, passed in as an Integer array and kept by reference like the
     * others.
     */
    private Integer[] cardInTable;

    /**
     * Primitive flag, so it reads false until setVirtual is called.
     */
    private boolean isVirtual;

    /**
     * Passes the event name to SmartFoxEvent and sets nothing else, so every field keeps its
     * default until the parser fills it.
     */
    public BAInitRespEvent(String event) {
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

    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this event's data.
     */
    public Boolean[] getNature60() {
        return nature60;
    }

    /**
     * Accepts null, which clears the field; the same holds for every array setter here.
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

    /**
     * Returns whatever array was last given to setPage1Winner.
     */
    public Integer[] getPage1Winner() {
        return page1Winner;
    }

    public void setPage1Winner(Integer[] winnerArray) {
        this.page1Winner = winnerArray;
    }

    public Integer[] getPage1HandValue() {
        return page1HandValue;
    }

    public void setPage1HandValue(Integer[] handValueArray) {
        this.page1HandValue = handValueArray;
    }

    public Integer[] getPage1PairState() {
        return page1PairState;
    }

    public void setPage1PairState(Integer[] pairStateArray) {
        this.page1PairState = pairStateArray;
    }

    public Integer[] getPage1TieCount() {
        return page1TieCount;
    }

    public void setPage1TieCount(Integer[] tieCountArray) {
        this.page1TieCount = tieCountArray;
    }

    public Integer[] getPage1BigEyes() {
        return page1BigEyes;
    }

    public void setPage1BigEyes(Integer[] bigEyesData) {
        this.page1BigEyes = bigEyesData;
    }

    public Integer[] getPage1LittlePig() {
        return page1LittlePig;
    }

    public void setPage1LittlePig(Integer[] littlePigData) {
        this.page1LittlePig = littlePigData;
    }

    public Integer[] getPage1Cockroach() {
        return page1Cockroach;
    }

    public void setPage1Cockroach(Integer[] cockroachData) {
        this.page1Cockroach = cockroachData;
    }

    /**
     * Returns an Integer that may be null, so assigning it to an int before setNextBankerIndex has
     * been called throws.
     */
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
     * Pairs with getNextBigEyesPlayerIndex to describe the player side of the big eyes road.
     */
    public Integer getNextBigEyesPlyaerColor() {
        return nextBigEyesPlyaerColor;
    }

    public void setNextBigEyesPlyaerColor(Integer nextBigEyesPlyaerColor) {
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

    public Integer getNextLittlePigPlyaerColor() {
        return nextLittlePigPlyaerColor;
    }

    public void setNextLittlePigPlyaerColor(Integer nextLittlePigPlyaerColor) {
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

    public Integer getNextCockroachPlyaerColor() {
        return nextCockroachPlyaerColor;
    }

    public void setNextCockroachPlyaerColor(Integer nextCockroachPlyaerColor) {
        this.nextCockroachPlyaerColor = nextCockroachPlyaerColor;
    }

    public Integer getNextCockroachPlayerIndex() {
        return nextCockroachPlayerIndex;
    }

    public void setNextCockroachPlayerIndex(Integer nextCockroachPlayerIndex) {
        this.nextCockroachPlayerIndex = nextCockroachPlayerIndex;
    }

    /**
     * Reads the flag stored by setVirtual, false by default.
     */
    public boolean isVirtual() {
        return isVirtual;
    }

    public void setVirtual(boolean isVirtual) {
        this.isVirtual = isVirtual;
    }

    /**
     * Shares the caller's array through the setter below, so both sides see the same elements.
     */
    public Integer[] getCardInTable() {
        return cardInTable;
    }

    public void setCardInTable(Integer[] cardInTable) {
        this.cardInTable = cardInTable;
    }
}
