/*
 * Requests a game ticket for one game type and machine type from the general mobile servlet, and
 * gives the parsed GameTicket to the listener. getParams builds the form from the two constructor
 * values. onResponse turns the body into a GameTicket. Any exception along the way goes through
 * onError to onRequestFailed.
 */
package com.pelviria.ghapimodel;

import com.google.gson.Gson;
import com.pelviria.ghapimodel.model.DefaultWWWService;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.HashMap;
import java.util.Map;

public class MobileTicketWebService extends DefaultWWWService<GameTicket> {
    private final int gameType;
    private final int machineType;

    public MobileTicketWebService(WebServiceListener<GameTicket> listener, int gameType, int machineType) {
        super(listener);
        this.gameType = gameType;
        this.machineType = machineType;
    }

    @Override
    public String getUrl() {
        return HttpConfig.ApiUrl.mobile_general_servlet;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // The action value comes from the MobileGeneralServletType enum, so the value sent changes
        // only if that enum changes.
        map.put("action", String.valueOf(MobileGeneralServletType.MOBILE_GET_GAME_TICKET.actionCode));
        map.put("machineType", String.valueOf(machineType));
        map.put("gameType", String.valueOf(gameType));
        return map;
    }

    @Override
    public void onResponse(WebService.Response response) {
        try {
            GameTicket entity = new Gson().fromJson(response.body, GameTicket.class);
            // This call is inside the try, so an exception thrown by the listener's success
            // handler is also reported to the same listener as a failure, with code 888.
            mListener.onRequestSuccess(entity);
        } catch (Exception e) {
            onError(new WebError("Error response", 888));
        }
    }

    @Override
    public void onError(WebError error) {
        mListener.onRequestFailed(error);
    }

    @Override
    public boolean shouldCache() {
        return false;
    }

    @Override
    public int getRetryTimes() {
        return 1;
    }
}
