/*
 * One entry of the mapping list in DokyLineMapEntity, holding three strings that Gson reads from
 * the JSON keys dc, map and to.
 */
package com.pelviria.ghapimodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DokyLineEntity implements Serializable {
    private static final long serialVersionUID = 5513415983846333450L;


    @SerializedName("dc")
    private String dc;

    @SerializedName("map")
    private String map;

    /**
     * Gson links the JSON key "to" to connectTo through the annotation, so the field can be
     * renamed but the key must stay.
     */
    @SerializedName("to")
    private String connectTo;

    public String getDomainC() {
        return dc;
    }

    public void setDomainC(String dc) {
        this.dc = dc;
    }

    /**
     * Returns the raw "map" string; nothing here parses it.
     */
    public String getAccountMapDictionary() {
        return map;
    }

    public void setAccountMapDictionary(String map) {
        this.map = map;
    }

    public String getConnectTo() {
        return connectTo;
    }

    public void setConnectTo(String connectTo) {
        this.connectTo = connectTo;
    }

}
