/*
 * Gson model of the line-selection reply: a status, a flag saying whether line selection is on,
 * and the candidate hosts sent under JSON key "host" as one comma-separated string.
 */
package com.pelviria.ghapimodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LineSelectionResponseEntity implements Serializable {

    private String status;
    @SerializedName("host")
    private String hostList;
    private boolean enableLineSelection;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isEnableLineSelection() {
        return enableLineSelection;
    }

    public void setEnableLineSelection(boolean enableLineSelection) {
        this.enableLineSelection = enableLineSelection;
    }

    public String[] getHostList() {
        // Null or empty text gives an empty array, so callers can loop without a null check;
        // otherwise the split does not trim, so "a, b" gives "a" and " b".
        if (TextUtils.isEmpty(hostList)) {
            return new String[]{};
        }
        return hostList.split(",");
    }
}
