/*
 * Sends the login request to the login URL as form-encoded parameters, passing the password
 * through SHA1_encryption.getSHA1Encryption before it is added. The listener receives the raw
 * response with the parsed LoginResponseEntity stored in its instance field. setRetry has to be
 * called before the parameters are read for the flag to be sent, and parse failures reach onError
 * as code 888.
 */
package com.pelviria.ghapimodel;

import com.google.gson.Gson;
import com.pelviria.ghapimodel.model.DefaultWWWService;
import com.pelviria.ghapimodel.util.SHA1_encryption;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class LoginWebService extends DefaultWWWService<WebService.Response<LoginResponseEntity>> {

    private String loginId;
    private String loginPwd;
    private String domain;
    private String version;
    private String lang;
    private boolean isRetry;

    public LoginWebService(WebServiceListener<WebService.Response<LoginResponseEntity>> listener, String id, String pwd, String domain, String version, String lang) {
        super(listener);
        loginId = id;
        loginPwd = pwd;
        this.domain = domain;
        this.version = version;
        this.lang = lang;
    }

    public void setRetry(boolean retry) {
        isRetry = retry;
    }

    @Override
    public String getUrl() {
        return HttpConfig.ApiUrl.login_url;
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
    public Map<String, String> getHeaders() {
        Map<String, String> header = new HashMap<>();
        header.put("charset", "utf-8");
        return header;
    }

    @Override
    public void onResponse(WebService.Response response) {
        try {
            Gson gson = new Gson();
            // The parsed model is stored on the same response object, so the listener can read it
            // beside the raw body and fields such as the cookie.
            response.instance = gson.fromJson(response.body, LoginResponseEntity.class);
            // The listener runs inside the try, so an exception it throws is also reported as a
            // code 888 failure.
            mListener.onRequestSuccess(response);
        } catch (Exception ex) {
            onError(new WebError("Error response", 888));
        }

    }

    @Override
    public void onError(WebError error) {
        mListener.onRequestFailed(error);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("username", loginId);
        map.put("pass", SHA1_encryption.getSHA1Encryption(loginPwd));
        map.put("lang", lang);
        map.put("ver", version);
        map.put("dc", domain);
        // Sent as the text "true" or "false", and false until setRetry(true) has been called.
        map.put("disconnectretry", String.valueOf(isRetry));
        map.put("cType", "1");
        return map;
    }
}
