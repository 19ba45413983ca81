/*
 * Declares the getters callers use to read user account data, plus status constants;
 * UserInfoPlusEntity implements it.
 */
package tw.com.obdalio.gameresource.adapter;

public interface UserInfoAdapter {
	
	/**
	 * A string marker, separate from the int account status codes below. Interface fields are
	 * implicitly static and final.
	 */
	public String ACCOUNT_LOCKED = "ACCOUNT_LOCKED";
	public int ACCOUNT_STATUS_ACTIVE        = 0; //狀態，0：可用。  1：鎖定。 2：正在停權更新中。 3：剛剛停權完成。。
	public int ACCOUNT_STATUS_LOCK          = 1;
	public int ACCOUNT_STATUS_SUSPEND       = 2;
	public int ACCOUNT_STATUS_SUSPEND_LOCK  = 3; 
	
	public String getStatus();
	
	public String getDisplayUserName();
	
	public int getAccountStatus();
	
	public void setAccountStatus(int accountStatus);
	
	public String getBalance();
	
	public String getServicePhone();
	
	public String getErrorKey();
}
