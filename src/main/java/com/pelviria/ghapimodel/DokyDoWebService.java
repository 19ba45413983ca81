/*
 * Fetches the domain mapping table, whose reply body is encrypted. It posts fixed action and x1
 * values to doky_do. onResponse converts the hex text of the body to bytes, decrypts them with
 * TripleDES_Util and parses the resulting JSON into a DokyLineMapEntity. Any failure along that
 * chain is reported as one "can't decrypt" error with code 200.
 */
package com.pelviria.ghapimodel;

import com.google.gson.Gson;
import com.pelviria.ghapimodel.model.DefaultWWWService;
import com.pelviria.ghapimodel.util.TripleDES_Util;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 由 DokyLine Website 中, 取得 domain 對應表的 WebService
 *
 */
public class DokyDoWebService extends DefaultWWWService<DokyLineMapEntity> {
    public DokyDoWebService(WebServiceListener<DokyLineMapEntity> listener) {
        super(listener);
    }

    @Override
    public String getUrl() {
        return HttpConfig.ApiUrl.doky_do;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String > map =new HashMap<String, String>();
        map.put("action", "4");
        map.put("x1", "xdrtgb");
        return map;
    }

    @Override
    public void onResponse(WebService.Response response) {
        try {
            // The body must be a hex string; a bad hex string, a failed decrypt and invalid JSON
            // all end in the catch below.
            byte[] bytes = TripleDES_Util.convertHexStringToByte(response.body);
            String json = TripleDES_Util.decrypt(bytes);

            // If the decrypted text is empty, Gson returns null and the listener receives null as
            // a success.
            DokyLineMapEntity entity = new Gson().fromJson(json, DokyLineMapEntity.class);

            mListener.onRequestSuccess(entity);
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onRequestFailed(new WebError("can't decrypt", 200));
        }
    }

    @Override
    public void onError(WebError error) {
        mListener.onRequestFailed(error);
    }
}
