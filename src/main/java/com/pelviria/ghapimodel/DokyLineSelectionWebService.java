/*
 * Queries the line selection with action 5 on doky_do and hands the listener the whole
 * WebService.Response, not only the parsed entity. onResponse parses the body into a
 * LineSelectionResponseEntity, stores it in response.instance and passes the response on. The
 * caller therefore keeps the raw body and the other response fields next to the entity.
 */
package com.pelviria.ghapimodel;

import com.google.gson.Gson;
import com.pelviria.ghapimodel.model.DefaultWWWService;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.HashMap;
import java.util.Map;

public class DokyLineSelectionWebService extends DefaultWWWService<WebService.Response<LineSelectionResponseEntity>> {
    public DokyLineSelectionWebService(WebServiceListener<WebService.Response<LineSelectionResponseEntity>> listener) {
        super(listener);
    }

    @Override
    public String getUrl() {
        return HttpConfig.ApiUrl.doky_do;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "5");
        map.put("x1", "xdrtgb");
        return map;
    }

    @Override
    public void onResponse(WebService.Response response) {
        try {
            // Gson returns null for an empty body, and that null sends control to the failure
            // branch below.
            LineSelectionResponseEntity entity = new Gson().fromJson(response.body, LineSelectionResponseEntity.class);

            // null = 目前不支援
            if (entity == null) {
                mListener.onRequestFailed(new WebError("Non support", 200));
            } else {
                // The parsed entity travels back inside the response object, which is why the
                // listener type is Response<LineSelectionResponseEntity>.
                response.instance = entity;
                mListener.onRequestSuccess(response);
            }

        } catch (Exception e) {
            // 處理 unknow response / 無法解析
            onError(new WebError("Error response", 888));
        }
    }

    @Override
    public void onError(WebError error) {
        mListener.onRequestFailed(error);
    }
}
