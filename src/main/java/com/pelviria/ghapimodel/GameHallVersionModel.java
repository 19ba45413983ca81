/*
 * Holds the version data for the game hall: a version string, the slot list that Gson reads from
 * the "slot" key, and a combined script list built from a GameListEntity. setGameScriptList
 * replaces the combined list's contents in a fixed category order. getGameScriptList therefore
 * keeps returning the same list object across refreshes.
 */
package com.pelviria.ghapimodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameHallVersionModel implements Serializable {

    private static final long serialVersionUID = -2465996631666268006L;

    @SerializedName("slot")
    private List<GameEntity> slotGameVersionList;

    /**
     * This field has no annotation, so Gson would match it by field name; it is filled by
     * setGameScriptList.
     */
    private List<GameEntity> gameScriptList;
    private String version;

    public GameHallVersionModel() {
        slotGameVersionList = new ArrayList<GameEntity>();
        gameScriptList = new ArrayList<GameEntity>();
    }

    public List<GameEntity> getSlotGameVersionList() {
        return slotGameVersionList;
    }

    public void setSlotGameVersionList(List<GameEntity> slotGameVersionList) {
        this.slotGameVersionList = slotGameVersionList;
    }

    public List<GameEntity> getGameScriptList() {
        return gameScriptList;
    }

    /**
     * Categories are added in this order: total slot games, fish, JinBao, extra, Ag, then Mps, and
     * a category whose list is null is skipped. Example: 3 slot games, a null fish list and 2
     * extra games give 5 entries, with the slot games first.
     */
    public void setGameScriptList(GameListEntity gameEntities) {
        // Clearing first keeps repeated calls from stacking old entries; callers holding the list
        // see it change in place.
        this.gameScriptList.clear();

        if (gameEntities.getTotalSlotGames() != null) {
            this.gameScriptList.addAll(gameEntities.getTotalSlotGames());
        }

        if (gameEntities.getFishGameList() != null) {
            this.gameScriptList.addAll(gameEntities.getFishGameList());
        }

        if (gameEntities.getJinBaoGameList() != null) {
            this.gameScriptList.addAll(gameEntities.getJinBaoGameList());
        }

        if (gameEntities.getExtraGameList() != null) {
            this.gameScriptList.addAll(gameEntities.getExtraGameList());
        }

        if (gameEntities.getAgGameList() != null) {
            this.gameScriptList.addAll(gameEntities.getAgGameList());
        }

        if (gameEntities.getMpsGameList() != null) {
            this.gameScriptList.addAll(gameEntities.getMpsGameList());
        }
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
