/*
 * Gson model of the login reply, mapping the server's JSON keys onto readable field names and
 * deriving a few answers from them. Success depends only on the status string, and the upgrade
 * case is an error key checked only when login failed. The same reply carries follow-up settings:
 * heartbeat interval, setting-page options, share and QR code links, slot bundle path and app
 * download path.
 */
package com.pelviria.ghapimodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 登入回傳資料
 */
public class LoginResponseEntity implements Serializable {

    private static final long serialVersionUID = 3485640825258290087L;
    @SerializedName("status")
    private String statusCode;
    @SerializedName(value = "session")
    private String sessionId;
    @SerializedName(value = "err_key")
    private String errorKey;
    @SerializedName(value = "err_text")
    private String errorMessage;

    /**
     * Primitive fields read as false or 0 when their key is missing from the JSON, which is why
     * getKeepAliveTimeFrame treats 0 as unset.
     */
    @SerializedName("isChangePwd")
    private boolean isNeedChangePassword;
    /**
     * Heart beat time frame.
     */
    @SerializedName("keepAliveTimeframe")
    private int keepAliveTimeFrame;
    @SerializedName(value = "isPhoneBetUser")
    private boolean isPhoneBetUser;
    @SerializedName("funcView")
    private String[] settingViewOptions;
    /**
     * 將static WebView註冊link for分享
     */
    @SerializedName("appPage")
    private String appShareLink;
    /**
     * 將QR code圖片路徑link register
     */
    @SerializedName("qrCodePage")
    private String qrCodeLink;

    /**
     * slot bundle下載路徑
     */
    private String slotBundlePath;

    /**
     * app下載路徑
     */
    @SerializedName("appPath")
    private String appDownloadPath;


    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public void setErrorKey(String errorKey) {
        this.errorKey = errorKey;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isLoginSuccess() {
        // Comparing constant-first makes a null status, as when the key is absent, return false
        // instead of throwing; any text other than exactly "0000" is a failure.
        return "0000".equals(statusCode);
    }

    public boolean isNeedUpgrade() {
        // True only for a failed login whose error key is "5"; a successful reply never asks for
        // an upgrade even if that key is set.
        return !isLoginSuccess() && "5".equals(errorKey);
    }


    /**
     * 是否需要更改密碼
     *
     * @return .
     */
    public boolean isNeedChangePassword() {
        return isNeedChangePassword;
    }

    public void setIsChangePassword(boolean isChangePassword) {
        this.isNeedChangePassword = isChangePassword;
    }

    /**
     * Retrieve Heart beat time frame for refresh session.
     *
     * @return milliseconds of HBT.
     */
    public int getKeepAliveTimeFrame() {
        // Zero, including a missing key, falls back to 8000, while a server value such as 15000 is
        // returned unchanged.
        return keepAliveTimeFrame == 0 ? 8000 : keepAliveTimeFrame;
    }

    public void setKeepAliveTimeFrame(int keepAliveTimeFrame) {
        this.keepAliveTimeFrame = keepAliveTimeFrame;
    }

    public boolean isPhoneBetUser() {
        return isPhoneBetUser;
    }

    public void setIsPhoneBetUser(boolean isPhoneBetUser) {
        this.isPhoneBetUser = isPhoneBetUser;
    }

    /**
     * @return PayPage, AccountInfoPage, ContactPage
     */
    public String[] getSettingViewOptions() {
        // Returned as stored, so it is null when the reply has no "funcView" key.
        return settingViewOptions;
    }

    public void setSettingViewOptions(String[] settingViewOptions) {
        this.settingViewOptions = settingViewOptions;
    }

    public String getAppShareLink() {
        return appShareLink;
    }

    public void setAppShareLink(String appShareLink) {
        this.appShareLink = appShareLink;
    }

    public String getQrCodeLink() {
        return qrCodeLink;
    }

    public void setQrCodeLink(String qrCodeLink) {
        this.qrCodeLink = qrCodeLink;
    }

    /**
     * The field has no SerializedName, so Gson fills it only from a JSON key spelled exactly
     * slotBundlePath.
     */
    public String getSlotBundlePath() {
        return slotBundlePath;
    }

    public void setSlotBundlePath(String slotBundlePath) {
        this.slotBundlePath = slotBundlePath;
    }

    public String getAppDownloadPath() {
        return appDownloadPath;
    }

    public void setAppDownloadPath(String appDownloadPath) {
        this.appDownloadPath = appDownloadPath;
    }
}
