/*
 * Sends only action=11 to the servlet URL. The cookie is read from Configuration each time headers
 * are requested, not fixed at construction as in DefaultWWWService. The body is parsed into a
 * SportBalanceEntity, and the listener gets that entity itself, not a Response wrapper.
 */
package tw.com.obdalio.core.model;

import com.google.gson.Gson;
import com.pelviria.networklibs.BaseWWWService;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The sport balance (MobileGeneralServlet action 11), on the host and session of Configuration.
 */
public class SportBalanceWebService extends BaseWWWService<SportBalanceEntity> {

    public SportBalanceWebService(WebServiceListener<SportBalanceEntity> listener) {
        super(listener);
    }

    @Override
    public String getUrl() {
        return Configuration.getInstance().getMobile_general_servlet();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "11");
        return map;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("cookie", Configuration.getInstance().getSessionId());
        return headers;
    }

    @Override
    public void onResponse(WebService.Response response) {
        try {
            mListener.onRequestSuccess(new Gson().fromJson(response.body, SportBalanceEntity.class));
        } catch (Exception e) {
            // A body Gson can't map, or an exception thrown by the listener's callback, becomes a
            // WebError with code 888.
            onError(new WebError("Error response", 888));
        }
    }
}
