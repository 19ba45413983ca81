/*
 * Sends a transfer-account request for one platform type to the general mobile servlet and parses
 * the reply into a TransferAccountResponseEntity. The platform type is checked once, at
 * construction. The one-argument constructor supplies a listener that ignores both outcomes.
 */
package com.pelviria.ghapimodel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelviria.ghapimodel.model.DefaultWWWService;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.HashMap;
import java.util.Map;

public class TransferAccountWebService extends DefaultWWWService<TransferAccountResponseEntity> {
    /**
     * 遊戲大廳
     */
    public static final int PLATFORM_TYPE_GAME_HALL = 0;
    public static final int PLATFORM_TYPE_TBS_SOCCER = 1;
    /**
     * AG
     */
    public static final int PLATFORM_TYPE_AG = 2;

    private int platformType;

    public TransferAccountWebService(int platformType) {
        this(new EmptyListener(), platformType);
    }

    public TransferAccountWebService(WebServiceListener<TransferAccountResponseEntity> listener, int platformType) {
        super(listener);
        // Accepted values are 0 through 2. A value of 1 passes, while -1 or 3 throw a
        // RuntimeException before any request exists.
        if (platformType < PLATFORM_TYPE_GAME_HALL || platformType > PLATFORM_TYPE_AG) {
            throw new RuntimeException("Not support param (0~2)");
        }
        this.platformType = platformType;
    }

    @Override
    public String getUrl() {
        return HttpConfig.ApiUrl.mobile_general_servlet;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // The action here is the literal "13" rather than a value taken from
        // MobileGeneralServletType.
        map.put("action", "13");
        map.put("platformType", String.valueOf(platformType));
        return map;
    }

    @Override
    public void onResponse(WebService.Response response) {
        try {
            TransferAccountResponseEntity entity = new Gson().fromJson(response.body, TransferAccountResponseEntity.class);
            mListener.onRequestSuccess(entity);
        } catch (JsonSyntaxException e) {
            onError(new WebError("Error response", 888));
        }
    }

    /**
     * Listener for callers that do not use the result: both callbacks do nothing.
     */
    private static class EmptyListener implements WebServiceListener<TransferAccountResponseEntity> {
        @Override
        public void onRequestSuccess(TransferAccountResponseEntity response) {
        }

        @Override
        public void onRequestFailed(WebError error) {
        }
    }
}
