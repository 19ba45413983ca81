/*
 * Declares the account data a user-info source must expose, with four int account-status codes
 * from 0 to 3 and a string key for a locked account.
 */
package com.pelviria.ghapimodel.adapter;

public interface UserInfoAdapter {

    int ACCOUNT_STATUS_ACTIVE = 0;
    int ACCOUNT_STATUS_LOCK = 1;
    int ACCOUNT_STATUS_SUSPEND = 2;
    int ACCOUNT_STATUS_SUSPEND_LOCK = 3;

    String ACCOUNT_LOCKED = "ACCOUNT_LOCKED";


    String getBalance();

    String getServicePhone();

    String getDisplayUserName();

    String getStatus();

    String getErrorKey();

    int getAccountStatus();

    void setAccountStatus(int status);
}
