/*
 * Fetches announcements in one chosen language from the general mobile servlet and passes the
 * parsed AnnounceEntity to the listener. A parse failure becomes a WebError passed to
 * onRequestFailed.
 */
package com.pelviria.ghapimodel;

import com.google.gson.Gson;
import com.pelviria.ghapimodel.model.AnnounceEntity;
import com.pelviria.ghapimodel.model.DefaultWWWService;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.HashMap;
import java.util.Map;

public class RequestAnnounceWebService extends DefaultWWWService<AnnounceEntity> {
    private AnnounceLanguageType languageType;

    public RequestAnnounceWebService(WebServiceListener<AnnounceEntity> listener, AnnounceLanguageType language) {
        super(listener);
        this.languageType = language;
    }

    @Override
    public String getUrl() {
        return HttpConfig.ApiUrl.mobile_general_servlet;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("action", String.valueOf(MobileGeneralServletType.MOBILE_GET_ANNOUNCE.actionCode));
        // name() sends the constant's text, so AnnounceLanguageType.EN becomes lang=EN. A null
        // language throws NullPointerException here, when the parameters are built, not at
        // construction.
        map.put("lang", languageType.name());
        return map;
    }

    @Override
    public void onResponse(WebService.Response response) {
        try {
            AnnounceEntity entity = new Gson().fromJson(response.body, AnnounceEntity.class);
            mListener.onRequestSuccess(entity);
        } catch (Exception e) {
            onError(new WebError("Error response", 888));
        }
    }

    @Override
    public void onError(WebError error) {
        mListener.onRequestFailed(error);
    }

    /**
     * Only the constant names reach the server. Reordering the constants changes nothing, but
     * renaming one changes the value sent.
     */
    public enum AnnounceLanguageType {
        CH,
        EN,
        TH,
        JA,
        IN,
        VI,
        MY;
    }
}
