/*
 * Gson model for the session-checking user info reply. It has fewer fields than UserInfoEntity
 * plus err_text, and other code can use it through the UserInfoAdapter interface. The overridden
 * accessors serve that interface; the rest are plain bean accessors.
 */
package com.pelviria.ghapimodel;

import com.google.gson.annotations.SerializedName;
import com.pelviria.ghapimodel.adapter.UserInfoAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Changes to fields or methods generally alter it and make earlier serialized copies unreadable.
 */
public class UserInfoPlusEntity implements Serializable, UserInfoAdapter {

    @SerializedName("currency")
    private String currency;

    @SerializedName("balance")
    private String balance;

    @SerializedName("status")
    private String status;

    /**
     * A missing acctStatus leaves 0, which getAccountStatus cannot tell apart from a sent 0.
     */
    @SerializedName("acctStatus")
    private int accountStatus;

    @SerializedName("uid")
    private String uid;

    @SerializedName("viewId")
    private String displayUserName;

    @SerializedName("err_key")
    private String errorKey;

    @SerializedName("srvTime")
    private long srvTime;

    @SerializedName("transactionArray")
    private List<TransactionEntity> transactionArray;

    @SerializedName("servicePhone")
    private String servicePhone;

    /**
     * Filled from err_text, which UserInfoEntity does not map. It sits beside errorKey, which
     * comes from err_key.
     */
    @SerializedName("err_text")
    private String errorText;

    @Override
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getDisplayUserName() {
        return displayUserName;
    }

    public void setDisplayUserName(String displayUserName) {
        this.displayUserName = displayUserName;
    }

    @Override
    public int getAccountStatus() {
        return accountStatus;
    }

    @Override
    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Unlike UserInfoEntity.getBalance, this returns null when balance was not sent; there is no
     * "---" fallback.
     */
    @Override
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public long getSrvTime() {
        return srvTime;
    }

    public void setSrvTime(long srvTime) {
        this.srvTime = srvTime;
    }

    public List<TransactionEntity> getTransactionArray() {
        return transactionArray;
    }

    public void setTransactionArray(List<TransactionEntity> transactionArray) {
        this.transactionArray = transactionArray;
    }

    @Override
    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    @Override
    public String getErrorKey() {
        return errorKey;
    }

    public void setErrorKey(String errorKey) {
        this.errorKey = errorKey;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }
}
