/*
 * Ticket request marked @Deprecated, sent to the game hall servlet. It sends game type and machine
 * type with a fixed action and mNum, parses the body into a TicketResponseEntity, and reports the
 * result to the listener.
 */
package com.pelviria.ghapimodel;

import com.google.gson.Gson;
import com.pelviria.ghapimodel.model.DefaultWWWService;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class TicketWebService extends DefaultWWWService<TicketResponseEntity> {
    private final int gameType;
    /**
     * A separate reference to the constructor's listener. The callbacks below use this field
     * rather than the inherited mListener.
     */
    private WebServiceListener<TicketResponseEntity> listener;
    private int machineType;

    public TicketWebService(WebServiceListener<TicketResponseEntity> listener, int machineType, int gameType) {
        super(listener);
        this.listener = listener;
        this.machineType = machineType;
        this.gameType = gameType;
    }

    @Override
    public String getUrl() {
        return HttpConfig.ApiUrl.game_hall_servlet_url;
    }

    @Override
    public void onResponse(WebService.Response response) {
        try {
            TicketResponseEntity entity = new Gson().fromJson(response.body, TicketResponseEntity.class);
            listener.onRequestSuccess(entity);
        } catch (Exception e) {
            // Parse failures and exceptions thrown from the success callback both end up in
            // onRequestFailed with code 888.
            onError(new WebError("Error response", 888));
        }
    }

    @Override
    public void onError(WebError error) {
        listener.onRequestFailed(error);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("gameType", String.valueOf(gameType));
        map.put("machineType", String.valueOf(machineType));
        // action and mNum are fixed strings here. They are not taken from MobileGeneralServletType
        // or from the constructor.
        map.put("action", "1");
        map.put("mNum", "0");
        return map;
    }

    @Override
    public boolean shouldCache() {
        return false;
    }
}
