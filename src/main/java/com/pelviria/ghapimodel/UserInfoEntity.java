/*
 * Gson model of a user's account and balance data, as parsed by UserInfoWebService, kept
 * Serializable with a fixed serialVersionUID. The annotations map server keys onto field names,
 * several of which differ: acctStatus maps to accountStatus, viewId to displayUserName, and
 * err_key to errorKey. The accessors are plain except getBalance, which substitutes a placeholder.
 */
package com.pelviria.ghapimodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserInfoEntity implements Serializable {
    /**
     * Returned in place of a balance that is null.
     */
    private static final String DEFAULT_BALANCE = "---";
    /**
     * A fixed value keeps Java serialization from rejecting instances serialized earlier when
     * compatible field changes are made.
     */
    private static final long serialVersionUID = 6822721930310987177L;

    @SerializedName("creditAllocated")
    private int creditAllocated;

    @SerializedName("currency")
    private String currency;

    @SerializedName("creditOut")
    private int creditOut;

    @SerializedName("pls")
    private String pls;

    /**
     * Gson leaves this null when the key is missing or its value is JSON null. The getter, not
     * this field, applies the default.
     */
    @SerializedName("balance")
    private String balance;

    @SerializedName("status")
    private String status;

    @SerializedName("acctStatus")
    private int accountStatus;

    @SerializedName("uid")
    private String uid;

    @SerializedName("viewId")
    private String displayUserName;

    @SerializedName("err_key")
    private String errorKey;

    @SerializedName("cashBalance")
    private String cashBalance;

    @SerializedName("lang")
    private String languangShortName;

    /**
     * srvTime is a long, but creditAllocated and creditOut are int. An integer JSON value beyond
     * the int range makes Gson parsing fail, which the web service turns into error 888.
     */
    @SerializedName("srvTime")
    private long srvTime;

    /**
     * Primitive fields such as success, lock and srvTime default to false or 0 when their keys are
     * missing, so a missing value cannot be told apart from a sent zero.
     */
    @SerializedName("success")
    private boolean success;

    @SerializedName("description")
    private String description;

    /**
     * cash, credit, balance and cashBalance are strings, so Gson stores whatever text or number
     * the server sends, as text, without numeric checks.
     */
    @SerializedName("cash")
    private String cash;

    @SerializedName("credit")
    private String credit;

    @SerializedName("lock")
    private int lock;

    /**
     * Null when the key is missing, and an empty list for an empty JSON array, so callers must
     * handle both.
     */
    @SerializedName("transactionArray")
    private List<TransactionEntity> transactionArray;

    /**
     * Each element is mapped through UserJpHitInfoEntity's own key annotations.
     */
    @SerializedName("jpHitInfo")
    private List<UserJpHitInfoEntity> jpHitInfo;

    @SerializedName("servicePhone")
    private String servicePhone;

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

    public String getDisplayUserName() {
        return displayUserName;
    }

    public void setDisplayUserName(String displayUserName) {
        this.displayUserName = displayUserName;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getCreditAllocated() {
        return creditAllocated;
    }

    public void setCreditAllocated(int creditAllocated) {
        this.creditAllocated = creditAllocated;
    }

    public int getCreditOut() {
        return creditOut;
    }

    public void setCreditOut(int creditOut) {
        this.creditOut = creditOut;
    }

    public String getPls() {
        return pls;
    }

    public void setPls(String pls) {
        this.pls = pls;
    }

    public String getBalance() {
        // Whether balance was missing from the JSON or set to null, this returns "---", so it
        // never returns null.
        return balance == null ? DEFAULT_BALANCE : balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCashBalance() {
        return cashBalance;
    }

    public void setCashBalance(String cashBalance) {
        this.cashBalance = cashBalance;
    }

    public String getLanguangShortName() {
        return languangShortName;
    }

    public void setLanguangShortName(String languangShortName) {
        this.languangShortName = languangShortName;
    }

    public long getSrvTime() {
        return srvTime;
    }

    public void setSrvTime(long srvTime) {
        this.srvTime = srvTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public List<TransactionEntity> getTransactionArray() {
        return transactionArray;
    }

    public void setTransactionArray(List<TransactionEntity> transactionArray) {
        this.transactionArray = transactionArray;
    }

    public List<UserJpHitInfoEntity> getJpHitInfo() {
        return jpHitInfo;
    }

    public void setJpHitInfo(List<UserJpHitInfoEntity> jpHitInfo) {
        this.jpHitInfo = jpHitInfo;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public void setErrorKey(String errorKey) {
        this.errorKey = errorKey;
    }
}
