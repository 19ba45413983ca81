/*
 * Calls the logout URL with no parameters and reports success without reading the body, so any
 * reply the engine delivers counts as logged out; transport errors go to onRequestFailed.
 */
package com.pelviria.ghapimodel;

import com.pelviria.ghapimodel.model.DefaultWWWService;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.Collections;
import java.util.Map;

public class LogoutWebService extends DefaultWWWService<Void> {
    public LogoutWebService(WebServiceListener<Void> listener) {
        super(listener);
    }

    @Override
    public String getUrl() {
        return HttpConfig.ApiUrl.logout_url;
    }

    @Override
    public Map<String, String> getParams() {
        return Collections.emptyMap();
    }

    @Override
    public void onResponse(WebService.Response response) {
        // The listener type is Void, so null is the only value to pass.
        mListener.onRequestSuccess(null);
    }

    @Override
    public void onError(WebError error) {
        mListener.onRequestFailed(error);
    }
}
