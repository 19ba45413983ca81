/*
 * Holds a reward count and a big reward count, fixed at construction, alongside string constants
 * named after the two fields.
 */
package tw.com.obdalio.showgirl.gamelist;

public class GameInfo {
    public static final String GAMEINFO_REWARD = "reward";
    public static final String GAMEINFO_BIGREWARD = "bigreward";

    private int reward;
    private int bigreward;


    public GameInfo(int reward, int bigreward) {
        super();
        this.reward = reward;
        this.bigreward = bigreward;
    }

    public int getReward() {
        return reward;
    }

    public int getBigreward() {
        return bigreward;
    }


}
