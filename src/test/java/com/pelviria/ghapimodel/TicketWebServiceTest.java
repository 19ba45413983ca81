/*
 * Checks that TicketWebService reports a non-JSON body as a failure. It records each listener
 * callback by name, hands onResponse an HTML body, and expects exactly one "failed" and no
 * "success".
 */
package com.pelviria.ghapimodel;

import static org.junit.Assert.assertEquals;

import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TicketWebServiceTest {

    @Test
    public void anAnswerThatIsNoTicketReachesTheListenerAsAFailure() {
        final List<String> heard = new ArrayList<>();
        TicketWebService service = new TicketWebService(new WebServiceListener<TicketResponseEntity>() {
            @Override
            public void onRequestSuccess(TicketResponseEntity response) {
                heard.add("success");
            }

            @Override
            public void onRequestFailed(WebError error) {
                heard.add("failed");
            }
        }, 1, 2);
        WebService.Response response = new WebService.Response();
        response.body = "<html>Not found</html>";

        // Called directly with no network, so the assertion right after needs the listener to be
        // called before onResponse returns.
        service.onResponse(response);

        assertEquals(Arrays.asList("failed"), heard);
    }
}
