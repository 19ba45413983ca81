/*
 * Gives image web services a shared set of defaults so a subclass overrides only what differs: a
 * JPEG GET request with no body or extra headers, a 10000 timeout, and no caching, cookies or
 * retries. Responses are ignored here, so a subclass that needs the reply has to override
 * onResponse.
 */
package com.pelviria.ghapimodel.model;

import com.pelviria.networklibs.ImageWebService;
import com.pelviria.networklibs.WebService;

import java.util.Collections;
import java.util.Map;

public abstract class BaseImageService implements ImageWebService {

    @Override
    public String getContentType() {
        return "image/jpeg";
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    @Override
    public int getTimeout() {
        return 10000;
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public void onResponse(WebService.Response response) {

    }

    @Override
    public boolean shouldCache() {
        return false;
    }

    @Override
    public boolean isUseCookie() {
        return false;
    }

    @Override
    public int getRetryTimes() {
        return 0;
    }
}
