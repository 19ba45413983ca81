/*
 * Fetches user info from the general mobile servlet with only an action parameter. It hands the
 * parsed UserInfoEntity to the listener, or a code-888 WebError if parsing or the success callback
 * throws.
 */
package com.pelviria.ghapimodel;

import com.google.gson.Gson;
import com.pelviria.ghapimodel.model.DefaultWWWService;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.HashMap;
import java.util.Map;

public class UserInfoWebService extends DefaultWWWService<UserInfoEntity> {
    public UserInfoWebService(WebServiceListener<UserInfoEntity> listener) {
        super(listener);
    }

    @Override
    public String getUrl() {
        return HttpConfig.ApiUrl.mobile_general_servlet;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        // Unlike UserInfoPlusWebService, this request adds no uid or session data, so the
        // parameters here do not name a user.
        map.put("action", String.valueOf(MobileGeneralServletType.MOBILE_FETCH_USER_INFO.actionCode));
        return map;
    }

    @Override
    public void onResponse(WebService.Response response) {
        try {
            UserInfoEntity entity = new Gson().fromJson(response.body, UserInfoEntity.class);
            mListener.onRequestSuccess(entity);
        } catch (Exception e) {
            onError(new WebError("Error response", 888));
        }
    }

    @Override
    public void onError(WebError error) {
        mListener.onRequestFailed(error);
    }

}
