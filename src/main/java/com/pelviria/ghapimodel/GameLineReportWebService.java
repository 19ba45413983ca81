/*
 * Line report request for a game. It adds a five-character unique ID as parameter c to the
 * parent's parameters and builds its URL from ticket_line_selection_url followed by encodeParam().
 */
package com.pelviria.ghapimodel;

import com.pelviria.networklibs.WebServiceListener;

import java.util.Map;

/**
 * GameLine 的 WebService
 *
 */
public class GameLineReportWebService extends LineReportWebService {
    private String uniqueId;

    public GameLineReportWebService(WebServiceListener<Void> listener, String domain, String uniqueId) {
        super(listener, domain);

        // Validation runs after the parent constructor; null or any length other than 5 throws.
        if (uniqueId == null || uniqueId.length() != 5) {
            throw new IllegalArgumentException("The Unique ID should be 5 chars.");
        }

        this.uniqueId = uniqueId;
    }

    @Override
    public String getUrl() {
        String url = HttpConfig.ApiUrl.ticket_line_selection_url;
        return url.concat(encodeParam());
    }

    @Override
    public Map<String, String> getParams() {
        // Adding c needs the parent's map to accept new entries.
        Map<String, String> map = super.getParams();
        map.put("c", uniqueId);
        return map;
    }
}
