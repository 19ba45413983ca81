/*
 * Sends a token-based login to the token login URL with token, language, version, a retry flag and
 * a fixed cType. It parses the reply body into a LoginResponseEntity.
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
 * 已存入token去登入的登入功能，已預留重發接口；重發將使用disconnectretry
 */
public class TokenLoginWebService extends DefaultWWWService<WebService.Response<LoginResponseEntity>> {
	private String token;
	private String version;
	private String lang;
	/**
	 * Defaults to false. setRetry must be called before the parameters are built for the flag to
	 * be sent, as disconnectretry=true or disconnectretry=false.
	 */
	private boolean isRetry;

	public TokenLoginWebService(WebServiceListener<WebService.Response<LoginResponseEntity>> listener, String version, String lang, String token) {
		super(listener);
		this.token = token;
		this.version = version;
		this.lang = lang;
	}

	public void setRetry(boolean retry) {
		isRetry = retry;
	}

	@Override
	public String getUrl() {
		return HttpConfig.ApiUrl.token_login_url;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("x", token);
		params.put("lang", lang);
		params.put("ver", version);
		params.put("disconnectretry", String.valueOf(isRetry));
		params.put("cType", "1");
		return params;
	}

	@Override
	public void onResponse(WebService.Response response) {
		try {
			// The parsed entity is stored on the response's instance field and the whole response
			// is passed on, so the listener gets both the raw body and the parsed object.
			response.instance = new Gson().fromJson(response.body, LoginResponseEntity.class);
			mListener.onRequestSuccess(response);
		} catch (Exception e) {
			onError(new WebError("Error response", 888));
		}
	}
}
