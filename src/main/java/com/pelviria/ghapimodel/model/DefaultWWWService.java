package com.pelviria.ghapimodel.model;

import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.networklibs.BaseWWWService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's services: the session goes along as the cookie header.
 */
public abstract class DefaultWWWService<T> extends BaseWWWService<T> {

    public DefaultWWWService(WebServiceListener<T> listener) {
        super(listener);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("cookie", HttpConfig.SessionId);
        return headers;
    }
}
