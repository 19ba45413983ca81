/*
 * Per-game record that Gson reads from the game list JSON. It holds script and resource version
 * strings under the I_ and A_ prefixed keys, a description, numeric type, machine type and
 * visibility codes, and new and coming-soon flags. GameHallVersionModel collects these entries
 * into its slot list and its combined game script list.
 */
package com.pelviria.ghapimodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameEntity implements Serializable {
    private static final long serialVersionUID = -1780994784345915539L;

    @SerializedName("I_scriptVer")
    private String I_scriptVer;

    @SerializedName("A_scriptVer")
    private String A_scriptVer;

    @SerializedName("I_resourcesVer")
    private String I_resourcesVer;

    @SerializedName("A_resourcesVer")
    private String A_resourcesVer;

    @SerializedName("description")
    private String description;

    /**
     * Gson does not set fields that are missing from the JSON, so absent numeric keys leave these
     * ints at 0 and absent flags leave the booleans false.
     */
    @SerializedName("gameTypeID")
    private int gameTypeID;

    @SerializedName("machineType")
    private int machineType;

    @SerializedName("visible")
    private int visible;

    /**
     * The JSON key is "IsNew" with a capital I; only the annotation links it to the differently
     * named field.
     */
    @SerializedName("IsNew")
    private boolean isNew;

    @SerializedName("IsComingSoon")
    private boolean isComingSoon;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getGameTypeID() {
        return gameTypeID;
    }

    public void setGameTypeID(int gameTypeID) {
        this.gameTypeID = gameTypeID;
    }

    public int getMachineType() {
        return machineType;
    }

    public void setMachineType(int machineType) {
        this.machineType = machineType;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Setter for the "IsNew" flag, named setNew to pair with the isNew getter.
     */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * The I_ and A_ getters and setters keep the JSON key spelling in their names; setting values
     * through them does not change which keys Gson reads.
     */
    public String getI_scriptVer() {
        return I_scriptVer;
    }

    public void setI_scriptVer(String i_scriptVer) {
        I_scriptVer = i_scriptVer;
    }

    public String getA_scriptVer() {
        return A_scriptVer;
    }

    public void setA_scriptVer(String a_scriptVer) {
        A_scriptVer = a_scriptVer;
    }

    public String getI_resourcesVer() {
        return I_resourcesVer;
    }

    public void setI_resourcesVer(String i_resourcesVer) {
        I_resourcesVer = i_resourcesVer;
    }

    public String getA_resourcesVer() {
        return A_resourcesVer;
    }

    public void setA_resourcesVer(String a_resourcesVer) {
        A_resourcesVer = a_resourcesVer;
    }

    public boolean isComingSoon() {
        return isComingSoon;
    }

}
