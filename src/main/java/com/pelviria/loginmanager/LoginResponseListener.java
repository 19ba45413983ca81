/*
 * onPostExecute calls exactly one of these per completed login flow, on the main thread.
 */
package com.pelviria.loginmanager;

import com.pelviria.ghapimodel.LoginResponseEntity;

public interface LoginResponseListener {
    void onNetworkError(Exception e);

    void onLoginFail(String message);

    void onLoginSuccess(LoginResponseEntity gamelistWebService);

    void onNeedUpgrade(String appDownloadPath);
}
