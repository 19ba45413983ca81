/*
 * Gson maps a JSON user-info response onto these fields by the @SerializedName keys. Several keys
 * differ from the field names: viewId, acctStatus, err_key and err_text. It implements
 * UserInfoAdapter, so status, display name, account status, balance, service phone and error key
 * can be read through that interface. The uid, currency, server time, transaction list and error
 * text are reached only through this class. The class is Serializable, and its list holds
 * TransactionEntity, which is Serializable too.
 */
package tw.com.obdalio.gameresource.adapter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserInfoPlusEntity implements Serializable, UserInfoAdapter{

	@SerializedName("status")
	private String status;

	@SerializedName("uid")
	private String uid;

	/**
	 * The JSON key viewId fills displayUserName, which getDisplayUserName returns.
	 */
	@SerializedName("viewId")
	private String displayUserName;
	
	/**
	 * This is a primitive int, so if acctStatus is missing from the JSON it stays 0, which equals
	 * ACCOUNT_STATUS_ACTIVE.
	 */
	@SerializedName("acctStatus")
	private int accountStatus; //狀態，0：可用。  1：鎖定。 2：正在停權更新中。 3：剛剛停權完成。
	
	@SerializedName("currency")
	private String currency;
	
	/**
	 * The balance is kept as text, and nothing here parses it as a number.
	 */
	@SerializedName("balance")
	private String balance;
	
	/**
	 * A primitive long, left at 0 when srvTime is absent.
	 */
	@SerializedName("srvTime")
	private long srvTime;
	
	/**
	 * Each element is deserialized as a TransactionEntity; the list is null when the key is
	 * absent.
	 */
	@SerializedName("transactionArray")
	private List<TransactionEntity> transactionArray;
	
	@SerializedName("servicePhone")
	private String servicePhone;

	/**
	 * Filled from err_key, and returned by the interface's getErrorKey.
	 */
	@SerializedName("err_key")
	private String errorKey;
	
	@SerializedName("err_text")
	private String errorText;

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

	public String getErrorText() {
		return errorText;
	}

	public void setErrorText(String errorText) {
		this.errorText = errorText;
	}
}
