/*
 * Tests WebErrorActivity, the web-hall entry, which on start opens JdbWebViewActivity on the index
 * URL and, when that page returns, picks by result code between an error screen with or without
 * retry, another try, and closing. The first test goes through the manifest entry with a web
 * server running; the others build the activity directly. Robolectric neither runs the page nor
 * returns from it, so the tests read the started intent from the shadow and feed results back with
 * receiveResult.
 */
package com.pelviria.jdbgamehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelviria.ghapimodel.HttpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.web.WebServer;

@RunWith(RobolectricTestRunner.class)
public class WebErrorActivityTest {

    /**
     * Fetched from the application each time; its shadow holds the active network the tests take
     * away and put back.
     */
    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void theEntryFromTheManifestOpensTheWebHallOnTheIndexUrl() throws Exception {
        WebServer server = AppHost.startWebServer();
        try {
            // The entry is picked by this name instead of the default login screen.
            Activity error = AppHost.launch("WebErrorActivity", null).get();
            assertTrue(error instanceof WebErrorActivity);

            Intent started = shadowOf(error).getNextStartedActivity();
            assertEquals(JdbWebViewActivity.class.getName(), started.getComponent().getClassName());
            Uri index = Uri.parse(started.getStringExtra("INTENT_URL"));
            // The index URL is the server's base URL; its query carries lang, ver and dc, checked
            // one by one.
            assertEquals(server.getBaseUrl(), index.buildUpon().clearQuery().build().toString());
            assertEquals("EN", index.getQueryParameter("lang"));
            assertEquals("XA2.10023.4", index.getQueryParameter("ver"));
            assertEquals("hp", index.getQueryParameter("dc"));

            // On a fresh start no one has logged in: the web hall has no session cookie to set.
            HttpConfig.SessionId = null;
            JdbWebViewActivity web = Robolectric.buildActivity(JdbWebViewActivity.class, started).setup().get();
            WebView webView = web.findViewById(R.id.webView);
            assertEquals(index.toString(), shadowOf(webView).getLastLoadedUrl());
            assertTrue(shadowOf(webView).getJavascriptInterface("Android") instanceof JdbHtml5GameInterface);
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutNetworkTheClientErrorShowsAndRetryTriesAgain() {
        // The active network is saved so it can be put back before the retry.
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        WebErrorActivity error = Robolectric.buildActivity(WebErrorActivity.class).setup().get();

        // Without a network the page is never opened; the client error shows with the retry
        // button.
        assertNull(shadowOf(error).getNextStartedActivity());
        assertEquals(error.getString(R.string.gh_web_client_error), ((TextView) error.findViewById(R.id.webErrorMsg)).getText().toString());
        View retry = error.findViewById(R.id.retryButton);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // The network comes back before the click, so the retry can open the page.
        shadowOf(connectivity()).setActiveNetworkInfo(network);
        retry.performClick();
        Intent started = shadowOf(error).getNextStartedActivity();
        assertEquals(JdbWebViewActivity.class.getName(), started.getComponent().getClassName());
        // A retry opens the page without the loading screen.
        assertEquals(false, started.getBooleanExtra("INTENT_STRING_URL", true));
    }

    @Test
    public void theWebHallsResultChoosesRetryServerErrorClientErrorOrClose() {
        WebErrorActivity error = Robolectric.buildActivity(WebErrorActivity.class).setup().get();
        Intent web = shadowOf(error).getNextStartedActivity();
        TextView message = error.findViewById(R.id.webErrorMsg);
        View retry = error.findViewById(R.id.retryButton);

        // Each result is fed back on the same first page intent: 404 shows the server error and
        // hides retry.
        shadowOf(error).receiveResult(web, 404, null);
        assertEquals(error.getString(R.string.gh_web_server_error), message.getText().toString());
        assertEquals(View.GONE, retry.getVisibility());

        // 100 switches to the client error and shows retry again.
        shadowOf(error).receiveResult(web, 100, null);
        assertEquals(error.getString(R.string.gh_web_client_error), message.getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());

        // 9 opens the page again instead of showing an error.
        shadowOf(error).receiveResult(web, 9, null);
        assertEquals(JdbWebViewActivity.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());

        // RESULT_OK closes the entry.
        shadowOf(error).receiveResult(web, android.app.Activity.RESULT_OK, null);
        assertTrue(error.isFinishing());
    }
}
