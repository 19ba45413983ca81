/*
 * Maps machine type numbers to enum constants. Only Unknown (-1) is declared, so convertToEnum
 * returns Unknown for -1 and throws IllegalArgumentException for any other value.
 */
package tw.com.obdalio.showgirl.gamelist;

import android.support.annotation.DrawableRes;

public enum SlotGames {
    Unknown(-1);

    int machineType;
    @DrawableRes int iconRes;
    String downloadName;

    public int getMachineType() {
        return this.machineType;
    }

    /**
     * Returns the machine type as text, for example "-1" for Unknown.
     */
    public String getDownloadName() {
        return String.valueOf(machineType);
    }

    SlotGames(int machineType) {
        this.machineType = machineType;
    }

    SlotGames(int machineType, @DrawableRes int iconRes) {
        this.machineType = machineType;
        this.iconRes = iconRes;
    }

    SlotGames(int machineType, String downloadName) {
        this.machineType = machineType;
        this.downloadName = downloadName;
    }

    public static SlotGames convertToEnum(int machineType) throws IllegalArgumentException {
        for (SlotGames games : SlotGames.values()) {
            if (machineType == games.getMachineType()) {
                return games;
            }
        }
        throw new IllegalArgumentException("No such machine type in SlotGames with " + machineType);
    }
}
