/*
 * Holds the per-account game catalogue that Gson fills from a JSON object whose keys "1" to "8"
 * each map to a list of games, and answers which categories the account may use. The checks treat
 * a category as present in two ways: the has… methods need a non-null, non-empty list, while
 * getGameCount, isTelephoneAccount and isJdb315Version only test for null, so a key sent with an
 * empty array counts there. Slot games come from two keys, "1" and "8", which hasSlotGames and
 * getTotalSlotGames merge.
 */
package com.pelviria.ghapimodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class GameListEntity implements Serializable {
    private static final long serialVersionUID = 6993532952585240734L;

    /**
     * 極光電子
     */
    private static final int SlotGameType = 1;
    /**
     * 百家樂
     */
    private static final int BaccaratGameType = 3;
    /**
     * ３合１百家樂
     */
    private static final int Baccarat3In1GameType = 4;
    /**
     * 魚機
     */
    private static final int FishGameType = 7;
    /**
     * html5 slot game
     */
    private static final int Html5Game = 8;

    /**
     * 極光電子
     */
    @SerializedName("1")
    private List<GameEntity> slotGameList;

    /**
     * Key "2" list; it counts toward getGameCount and, when non-null even if empty, makes
     * isJdb315Version false.
     */
    @SerializedName("2")
    private List<GameEntity> mpsGameList;
    /**
     * 百家樂、搖搖樂
     */
    @SerializedName("3")
    private List<GameEntity> extraGameList;
    /**
     * 金寶真人
     */
    @SerializedName("4")
    private List<GameEntity> jinBaoGameList;
    /**
     * 樂投體育
     */
    @SerializedName("5")
    private List<GameEntity> sportGameList;

    @SerializedName("6")
    private List<GameEntity> agGameList;

    @SerializedName("7")
    private List<GameEntity> fishGameList;

    @SerializedName("8")
    private List<GameEntity> html5GameList;


    public List<GameEntity> getExtraGameList() {
        return extraGameList;
    }

    public void setExtraGameList(List<GameEntity> extraGameList) {
        this.extraGameList = extraGameList;
    }

    public List<GameEntity> getMpsGameList() {
        return mpsGameList;
    }

    public void setMpsGameList(List<GameEntity> mpsGameList) {
        this.mpsGameList = mpsGameList;
    }

    public List<GameEntity> getSlotGameList() {
        return slotGameList;
    }

    /**
     * 回傳 html5 + flash 老虎機合併的list
     *
     * @return 無老虎機時回傳null
     */
    public List<GameEntity> getTotalSlotGames() {
        // Returns null rather than an empty list when neither slot list has entries, so callers
        // must check for null.
        List<GameEntity> slotGames;
        if (!hasSlotGames()) {
            slotGames = null;
        } else {
            // Builds a new list with key "1" games first, then key "8" games, so 3 flash and 2
            // html5 entries give a 5-entry list; adding to or removing from it leaves the stored
            // lists unchanged.
            slotGames = new ArrayList<>();
            if (slotGameList != null) slotGames.addAll(slotGameList);
            if (html5GameList != null) slotGames.addAll(html5GameList);
        }
        return slotGames;
    }

    public void setSlotGameList(List<GameEntity> slotGameList) {
        this.slotGameList = slotGameList;
    }

    public List<GameEntity> getSportGameList() {
        return sportGameList;
    }

    public void setSportGameList(List<GameEntity> sportGameList) {
        this.sportGameList = sportGameList;
    }

    public List<GameEntity> getJinBaoGameList() {
        return jinBaoGameList;
    }

    public void setJinBaoGameList(List<GameEntity> jinBaoGameList) {
        this.jinBaoGameList = jinBaoGameList;
    }

    /**
     * 是否為一般會員帳號：無金寶遊戲時為true
     *
     * @return .
     */
    public boolean isNormalGameTopic() {
        return !hasJinBaoGame();
    }

    /**
     * Null and a size of 0 both count as empty; the raw List type lets it take any of the game
     * lists.
     */
    private boolean isEmptyList(List itemList) {
        return itemList == null || itemList.size() == 0;
    }

    public boolean hasJinBaoGame() {
        return !isEmptyList(jinBaoGameList);
    }

    /**
     * 判斷是否為有老虎機會員：包含html5、flash slot
     *
     * @return .
     */
    public boolean hasSlotGames() {
        // True when either slot source has at least one entry, so html5-only accounts count as
        // slot accounts.
        return !isEmptyList(slotGameList) || !isEmptyList(html5GameList);
    }

    public boolean hasFishGames() {
        return !isEmptyList(fishGameList);
    }

    public boolean hasExtraGames() {
        return !isEmptyList(extraGameList);
    }

    public static boolean isBaccarat3In1Game(int gameType) {
        return gameType == Baccarat3In1GameType;
    }

    /**
     * 是否為電話下注帳號
     *
     * @return .
     */
    public boolean isTelephoneAccount() {
        // Uses a plain null check on slotGameList, so an account with JinBao games and an empty
        // slot array is not a telephone account; the html5 list is not looked at.
        return hasJinBaoGame() && slotGameList == null;
    }

    /**
     * 只有老虎機、沒有其他電子與百家樂清單的帳號
     *
     * @return .
     */
    public boolean isJdb315Version() {
        // Slots need real entries, but the other two lists only need to be absent: an empty extra
        // or key "2" array still makes this false.
        return hasSlotGames() && extraGameList == null && mpsGameList == null;
    }

    /**
     * 取得 Html5 老虎機清單
     *
     * @return .
     */
    public List<GameEntity> getHtml5GameList() {
        return html5GameList;
    }

    public void setHtml5GameList(List<GameEntity> html5GameList) {
        this.html5GameList = html5GameList;
    }

    /**
     * 根據後台配置，取得可進入遊戲種類數量
     *
     * @return .
     */
    public int getGameCount() {
        // Counts categories whose list is non-null, with keys "1" and "8" counted together as one
        // slot category, and empty arrays still count; key "8" and key "5" present with all others
        // null gives 2.
        int leastCount = 0;
        if (slotGameList != null || html5GameList != null) leastCount++;
        if (mpsGameList != null) leastCount++;
        if (extraGameList != null) leastCount++;
        if (jinBaoGameList != null) leastCount++;
        if (sportGameList != null) leastCount++;
        if (agGameList != null) leastCount++;
        if (fishGameList != null) leastCount++;
        return leastCount;
    }

    public List<GameEntity> getAgGameList() {
        return agGameList;
    }

    public void setAgGameList(List<GameEntity> agGameList) {
        this.agGameList = agGameList;
    }

    public List<GameEntity> getFishGameList() {
        return fishGameList;
    }

    public void setFishGameList(List<GameEntity> fishGameList) {
        this.fishGameList = fishGameList;
    }
}
