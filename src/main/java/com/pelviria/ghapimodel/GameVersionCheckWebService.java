/*
 * Downloads the game script version list from the download host with caching turned off, so each
 * call reaches the server, and turns the body into a GameHallVersionModel with Gson. Parse
 * failures and transport errors both reach the listener's onRequestFailed.
 */
package com.pelviria.ghapimodel;

import com.google.gson.Gson;
import com.pelviria.ghapimodel.model.DefaultWWWService;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.HashMap;
import java.util.Map;

public class GameVersionCheckWebService extends DefaultWWWService<GameHallVersionModel> {
    public GameVersionCheckWebService(WebServiceListener<GameHallVersionModel> listener) {
        super(listener);
    }

    @Override
    public String getUrl() {
        // HttpConfig rebuilds this URL from DownloadHost on every host change, so it follows
        // whichever download host was set last.
        return HttpConfig.ApiUrl.game_version_check_url;
    }

    @Override
    public String getContentType() {
        return super.getContentType();
    }

    @Override
    public boolean shouldCache() {
        return false;
    }

    @Override
    public Map<String, String> getParams() {
        // Sends no parameters; the zero-capacity map simply stays empty.
        return new HashMap<>(0);
    }

    @Override
    public void onResponse(WebService.Response response) {
        try {
            Gson gson = new Gson();
            GameHallVersionModel model = gson.fromJson(response.body, GameHallVersionModel.class);
            // The success callback sits inside the try, so an exception thrown by the listener
            // itself is also caught and reported as a failure with code 888.
            mListener.onRequestSuccess(model);
        } catch (Exception ex) {
            onError(new WebError("Error response", 888));
        }
    }

    @Override
    public void onError(WebError error) {
        mListener.onRequestFailed(error);
    }
}
