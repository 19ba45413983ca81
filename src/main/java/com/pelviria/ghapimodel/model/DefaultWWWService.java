package com.pelviria.ghapimodel.model;

import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.networklibs.BaseWWWService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's services: the session of the moment the service is made goes along as the cookie header (logout
 * clears HttpConfig.SessionId while its request is still to go).
 */
public abstract class DefaultWWWService<T> extends BaseWWWService<T> {
    private final String session = HttpConfig.SessionId;

    public DefaultWWWService(WebServiceListener<T> listener) {
        super(listener);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("cookie", session);
        return headers;
    }
}
