/*
 * Plain holder for one game type's string-keyed GameInfo map and its block list. The map setter is
 * package-private, so only code in this package can fill the map, while anyone can set the block
 * list.
 */
package tw.com.obdalio.showgirl.gamelist;

import java.util.HashMap;
import java.util.List;

/**
 * Maps keys to {@link GameInfo} for one game type.
 */
public class GameMetaData {
    /**
     * Null until setGameInfoHashMap is called; the getter hands back this same map.
     */
    private HashMap<String, GameInfo> gameInfoHashMap;
    private List<String> blockList;
    private String gameType;
    private boolean isNotified;

    public static final String GAMETYPE_SLOT = "1";
    public static final String GAMETYPE_HTML5 = "8";

    public GameMetaData(String gameType) {
        this.gameType = gameType;
    }

    public String getGameType() {
        return gameType;
    }

    public HashMap<String, GameInfo> getGameInfoHashMap() {
        return gameInfoHashMap;
    }

    void setGameInfoHashMap(HashMap<String, GameInfo> gameInfoHashMap) {
        this.gameInfoHashMap = gameInfoHashMap;
    }

    public List<String> getBlockList() {
        return blockList;
    }

    public void setBlockList(List<String> blockList) {
        this.blockList = blockList;
    }
}
