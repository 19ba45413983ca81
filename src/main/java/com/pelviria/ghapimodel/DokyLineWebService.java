/*
 * Posts action 3 to doky_line with cookies enabled, empty headers and a null body, and reports
 * only the JSESSIONID cookie from the reply. The parameters go form-encoded, as getContentType
 * sets. onResponse ignores the body and passes the extracted session string, or null, to
 * onRequestSuccess.
 */
package com.pelviria.ghapimodel;

import com.pelviria.ghapimodel.model.DefaultWWWService;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The DoKyLine Web service.
 */
public class DokyLineWebService extends DefaultWWWService<String> {

    public DokyLineWebService(WebServiceListener<String> listener) {
        super(listener);
    }

    @Override
    public String getUrl() {
        return HttpConfig.ApiUrl.doky_line;
    }

    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String > map =new HashMap<String, String>();
        map.put("action", "3");
        map.put("x1", "xdrtgb");
        return map;
    }

    @Override
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    @Override
    public void onResponse(WebService.Response response) {
        // Example: the cookie "JSESSIONID=abc; Path=/" gives start 0 and end 14, so the result is
        // "JSESSIONID=abc", with the name and equals sign included.
        String jessionId = null;

        if (response.cookie != null) {
            final String JID = "JSESSIONID";
            int start = response.cookie.indexOf(JID);
            int end = response.cookie.indexOf(";", start);
            // With no semicolon after the name, the value runs to the end of the cookie string.
            if (end == -1)
                end = response.cookie.length();

            // Get the JID, if it's not -1
            if (start != -1)
                jessionId = response.cookie.substring(start, end);
        }

        // Success is reported even when no session id was found, with null as the value.
        mListener.onRequestSuccess(jessionId);
    }

    @Override
    public void onError(WebError error) {
        if (mListener != null) {
            mListener.onRequestFailed(error);
        }
    }

    @Override
    public boolean isUseCookie() {
        return true;
    }
}
