/*
 * Top-level object that DokyDoWebService decodes from the decrypted reply: a default domain under
 * the key defDomain and a list of DokyLineEntity under the key mapping.
 */
package com.pelviria.ghapimodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DokyLineMapEntity implements Serializable {
    private static final long serialVersionUID = 6798552864201666151L;

    @SerializedName("defDomain")
    private String defaultDomain;

    /**
     * Stays null when the reply has no mapping key, so callers must check it before iterating.
     */
    @SerializedName("mapping")
    private List<DokyLineEntity> mapList;

    public List<DokyLineEntity> getMapList() {
        return mapList;
    }

    public void setMapList(List<DokyLineEntity> mapList) {
        this.mapList = mapList;
    }

    public String getDefaultDomain() {
        return defaultDomain;
    }

    public void setDefaultDomain(String defaultDomain) {
        this.defaultDomain = defaultDomain;
    }

}
