/*
 * Fetches the game catalogue from the general mobile servlet by sending the action code of
 * MOBILE_FETCH_GAME_LIST, parses the body with Gson into a GameListEntity and gives it to the
 * listener. Any exception while parsing becomes a WebError with code 888 passed through onError.
 */
package com.pelviria.ghapimodel;

import com.google.gson.Gson;
import com.pelviria.ghapimodel.model.DefaultWWWService;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.HashMap;
import java.util.Map;

public class GameListWebService extends DefaultWWWService<GameListEntity> {
    public GameListWebService(WebServiceListener<GameListEntity> listener) {
        super(listener);
    }

    @Override
    public String getUrl() {
        return HttpConfig.ApiUrl.mobile_general_servlet;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // The servlet chooses its operation from this parameter; the enum gives 5 for fetching the
        // game list.
        map.put("action", String.valueOf(MobileGeneralServletType.MOBILE_FETCH_GAME_LIST.actionCode));
        return map;
    }

    @Override
    public void onResponse(WebService.Response response) {
        GameListEntity entity;
        try {
            entity = new Gson().fromJson(response.body, GameListEntity.class);
        } catch (Exception ex) {
            onError(new WebError("Error response", 888));
            // Returning here keeps the listener from also getting a success call after the
            // failure.
            return;
        }
        mListener.onRequestSuccess(entity);
    }

    @Override
    public void onError(WebError error) {
        mListener.onRequestFailed(error);
    }
}
