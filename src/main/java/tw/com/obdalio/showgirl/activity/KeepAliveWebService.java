/*
 * Describes one keep-alive request for WebEngine: the given URL, with the token as parameter x and
 * action 5, sent with method code 1, and the response is not read here.
 */
package tw.com.obdalio.showgirl.activity;

import com.pelviria.ghapimodel.model.DefaultWWWService;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.HashMap;
import java.util.Map;

class KeepAliveWebService extends DefaultWWWService<KeepAliveWebService.StatusModel> {
    private final String url;
    private final String token;

    public KeepAliveWebService(String url, String token, WebServiceListener<StatusModel> listener) {
        super(listener);
        this.url = url;
        this.token = token;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        // A new map is built on every call, so each request gets its own parameters.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("x", token);
        parameters.put("action", "5");
        return parameters;
    }

    @Override
    public void onResponse(WebService.Response response) {

    }

    @Override
    public int getMethod() {
        return 1;
    }

    public static class StatusModel {
        String status;
    }
}
