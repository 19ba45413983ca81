/*
 * Sends a single uid parameter to the session-check servlet. It passes the parsed
 * SessionCheckResponseEntity to the listener, or a code-888 WebError when parsing or the success
 * callback throws.
 */
package com.pelviria.ghapimodel;

import com.google.gson.Gson;
import com.pelviria.ghapimodel.model.DefaultWWWService;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.HashMap;
import java.util.Map;

public class SessionCheckWebService extends DefaultWWWService<SessionCheckResponseEntity> {
	private String userIdWithDc;

	public SessionCheckWebService(WebServiceListener<SessionCheckResponseEntity> listener, String sessionId) {
		super(listener);
		this.userIdWithDc = sessionId;
	}

	@Override
	public String getUrl() {
		return HttpConfig.ApiUrl.session_check_servlet;
	}

	@Override
	public Map<String, String> getParams() {
		HashMap<String, String> paramMap = new HashMap<>();
		// The constructor's sessionId argument goes out under the uid key. A null value is stored
		// as it is, because HashMap accepts null values.
		paramMap.put("uid", userIdWithDc);
		return paramMap;
	}

	@Override
	public void onResponse(WebService.Response response) {
		try {
			SessionCheckResponseEntity entity = new Gson().fromJson(response.body, SessionCheckResponseEntity.class);
			mListener.onRequestSuccess(entity);
		} catch (Exception e) {
			onError(new WebError("Error response", 888));
		}
	}

	@Override
	public void onError(WebError error) {
		mListener.onRequestFailed(error);
	}
}
