package standin.game;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Stand-in game server: a bet level (limit tier). Amounts by bet type: 0 banker, 1 player, 2 tie, 3 banker
 * pair, 4 player pair. min/max are what the level shows; roundMax caps one player's total on a table in one
 * round (checked by the server only, error 10).
 */
final class BetLevel {
    static final BetLevel[] LEVELS = {
            new BetLevel(1, 10, 1000, 2000, new long[] {1000, 1000, 125, 90, 90}),
            new BetLevel(2, 50, 5000, 10000, new long[] {5000, 5000, 625, 450, 450}),
            new BetLevel(3, 100, 10000, 20000, new long[] {10000, 10000, 1250, 900, 900}),
    };

    final int level;
    final long min;
    final long max;
    final long roundMax;
    final long[] areaMax;

    private BetLevel(int level, long min, long max, long roundMax, long[] areaMax) {
        this.level = level;
        this.min = min;
        this.max = max;
        this.roundMax = roundMax;
        this.areaMax = areaMax;
    }

    static BetLevel of(int level) {
        for (BetLevel betLevel : LEVELS) {
            if (betLevel.level == level) {
                return betLevel;
            }
        }
        return null;
    }

    /**
     * The level as userBetLimit gives it: [level, min, max].
     */
    Long[] limit() {
        return new Long[] {(long) level, min, max};
    }

    /**
     * The level as a userBetLimitInfo entry; every area's minimum is the level's minimum.
     */
    ISFSObject info() {
        String[] areas = {"banker", "player", "tie", "bPair", "pPair"};
        ISFSObject info = new SFSObject();
        info.putInt("betLevel", level);
        for (int i = 0; i < areas.length; i++) {
            info.putLong(areas[i] + "MaxBetLimitAmount", areaMax[i]);
            info.putLong(areas[i] + "MinBetLimitAmount", min);
        }
        return info;
    }
}
