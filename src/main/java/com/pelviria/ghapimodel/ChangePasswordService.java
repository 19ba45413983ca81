/*
 * Builds the request that changes the user's password and turns the reply into a
 * ChangePasswordResponseEntity for the listener. getParams sends the action code of
 * MOBILE_UPDATE_USER_PASSWORD and the new password after it has passed through SHA1_encryption, so
 * the plain text is never put in the map. onResponse parses the body with Gson and sends every
 * failure, a null response or an unparseable body, to the listener's onRequestFailed.
 */
package com.pelviria.ghapimodel;

import com.google.gson.Gson;
import com.pelviria.ghapimodel.model.DefaultWWWService;
import com.pelviria.ghapimodel.util.SHA1_encryption;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密碼的 WebService
 *
 */
public class ChangePasswordService extends DefaultWWWService<ChangePasswordResponseEntity> {

    /**
     * Plain-text new password from the constructor; it is hashed only when getParams builds the
     * request.
     */
    private String password; // 新密碼

    public ChangePasswordService(WebServiceListener<ChangePasswordResponseEntity> listener, String newPwd) {
        super(listener);

        this.password = newPwd;
    }

    @Override
    public String getUrl() {
        return HttpConfig.ApiUrl.mobile_general_servlet;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<String, String>(2);
        map.put("action", String.valueOf(MobileGeneralServletType.MOBILE_UPDATE_USER_PASSWORD.actionCode));
        new SHA1_encryption();
        map.put("newPwd", SHA1_encryption.getSHA1Encryption(this.password));
        return map;
    }

    @Override
    public void onResponse(WebService.Response response) {
        // A null response is reported as a failure with code 200, without parsing.
        if (response == null) {
            mListener.onRequestFailed(new WebError("null response", 200));
        }
        else {
            try {
                // Any exception from Gson becomes a WebError with code 888 and goes through
                // onError, so the listener gets the same callback as for network errors.
                ChangePasswordResponseEntity entity =
                        new Gson().fromJson(response.body, ChangePasswordResponseEntity.class);
                mListener.onRequestSuccess(entity);
            } catch (Exception e) {
                // 處理 unknow response / 無法解析
                onError(new WebError("Error response", 888));
            }
        }
    }

    @Override
    public void onError(WebError error) {
        mListener.onRequestFailed(error);
    }

}
