/*
 * Sends the demo login for a domain to HttpConfig's demo login URL, with parameters dc, version
 * and lang and the session cookie captured when the service is built. On an answer, Gson turns the
 * body into a LoginResponseEntity. That entity is stored in the Response's instance field, and the
 * whole Response then goes to the listener's onRequestSuccess.
 */
package com.pelviria.ghapimodel;

import com.google.gson.Gson;
import com.pelviria.ghapimodel.model.DefaultWWWService;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in a demo player of the domain; answered like LoginWebService.
 */
public class DemoLoginWebService extends DefaultWWWService<WebService.Response<LoginResponseEntity>> {

    private String domain;
    private String version;
    private String lang;

    public DemoLoginWebService(WebServiceListener<WebService.Response<LoginResponseEntity>> listener, String domain, String version, String lang) {
        super(listener);
        this.domain = domain;
        this.version = version;
        this.lang = lang;
    }

    @Override
    public String getUrl() {
        return HttpConfig.ApiUrl.demo_login_url;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("dc", domain);
        map.put("version", version);
        map.put("lang", lang);
        return map;
    }

    @Override
    public void onResponse(WebService.Response response) {
        // A body Gson can't map, or any other exception raised inside this block, goes out through
        // onError as a WebError with code 888.
        try {
            response.instance = new Gson().fromJson(response.body, LoginResponseEntity.class);
            mListener.onRequestSuccess(response);
        } catch (Exception e) {
            onError(new WebError("Error response", 888));
        }
    }
}
