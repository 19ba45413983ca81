/*
 * Supplies WebService defaults for form-encoded requests: a 30000 ms timeout, method code 1
 * (POST), caching on, no cookies, no retries and no raw body, and passes onError on to the
 * listener given at construction.
 */
package com.pelviria.networklibs;

public abstract class BaseWWWService<RESPONSE_ENTITY> implements WebService {

	protected WebServiceListener<RESPONSE_ENTITY> mListener;

	public BaseWWWService(WebServiceListener<RESPONSE_ENTITY> listener) {
		this.mListener = listener;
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
	public int getTimeout() {
		return 30000;
	}

	// 1 = POST
	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public boolean shouldCache() {
		return true;
	}

    @Override
    public boolean isUseCookie() {
        return false;
    }

    @Override
	public int getRetryTimes() {
		// Zero means a single attempt in both HttpSyncConnection and VolleyConnection.
		return 0;
	}

	@Override
	public void onError(WebError webError) {
		mListener.onRequestFailed(webError);
	}

}
