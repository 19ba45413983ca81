/*
 * Requests user info together with a session check from the general mobile servlet. It sends the
 * global uid when one is set, plus the caller's last response time, and passes the parsed
 * UserInfoPlusEntity to the listener.
 */
package com.pelviria.ghapimodel;

import com.google.gson.Gson;
import com.pelviria.ghapimodel.model.DefaultWWWService;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.HashMap;
import java.util.Map;

public class UserInfoPlusWebService extends DefaultWWWService<UserInfoPlusEntity> {

    private long responseTime;

    public UserInfoPlusWebService(WebServiceListener<UserInfoPlusEntity> listener, long responseTime) {
        super(listener);
        this.responseTime = responseTime;
    }

    @Override
    public String getUrl() {
        return HttpConfig.ApiUrl.mobile_general_servlet;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", String.valueOf(MobileGeneralServletType.MOBILE_FETCH_USER_INFO_WITH_CHECK_SESSION.actionCode));
        // HttpConfig.uid is read each time getParams runs, so the request carries whatever uid is
        // set at that moment. When the uid is null, the key is left out.
        if (HttpConfig.uid != null) {
            map.put("uid", HttpConfig.uid);
        }
        map.put("lastResponseTime", String.valueOf(responseTime));
        return map;
    }

    @Override
    public int getTimeout() {
        // Evaluates to 18000.
        return 5 * 60 * 60;
    }

    @Override
    public void onResponse(WebService.Response response) {
        try {
            UserInfoPlusEntity entity = new Gson().fromJson(response.body, UserInfoPlusEntity.class);
            mListener.onRequestSuccess(entity);
        } catch (Exception e) {
            onError(new WebError("Error response", 888));
        }
    }
}
