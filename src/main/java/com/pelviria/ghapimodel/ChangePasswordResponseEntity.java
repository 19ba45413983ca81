/*
 * Gson maps a password-change reply onto two fields, and the change counts as done only when
 * status is exactly "0000".
 */
package com.pelviria.ghapimodel;

import com.google.gson.annotations.SerializedName;

/**
 * 修改密碼回傳資料
 */
public class ChangePasswordResponseEntity {

    @SerializedName("status")
    private String statusCode;
    @SerializedName("err_text")
    private String errorText;

    public boolean isSuccess() {
        return "0000".equals(statusCode);
    }

    public String getErrorText() {
        return errorText;
    }
}
