/*
 * Reports a domain to the line-selection URL and answers the listener with success and null,
 * whatever the body holds. The domain goes URI-encoded into the query string built by encodeParam,
 * and is also supplied as parameter d through getParams.
 */
package com.pelviria.ghapimodel;

import android.net.Uri;

import com.pelviria.ghapimodel.model.DefaultWWWService;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the line that passed line selection.
 */
public class LineReportWebService extends DefaultWWWService<Void> {
    private String domain;

    public LineReportWebService(WebServiceListener<Void> listener, String domain) {
        super(listener);
        this.domain = domain;
    }

    @Override
    public String getUrl() {
        return HttpConfig.ApiUrl.line_selection_url.concat(encodeParam());
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("d", domain);
        return map;
    }

    public String encodeParam() {
        // Uri.encode escapes reserved characters, so a domain "a b.com" becomes "?d=a%20b.com".
        return "?d=" + Uri.encode(domain);
    }

    @Override
    public void onResponse(WebService.Response response) {
        mListener.onRequestSuccess(null);
    }
}
