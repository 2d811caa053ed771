/*
 * Checks that the web view sends the header map given to setHeader when it runs loadUrl, and that
 * loadNorUrl loads with no extra headers; each load is read back from the Robolectric shadow's
 * last URL and last headers.
 */
package com.wellebex.bridge.view;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomWebViewTest {

    @Test
    public void loadUrlSendsTheHeaderThatWasSetAndLoadNorUrlSendsNone() {
        CustomWebView webView = new CustomWebView(RuntimeEnvironment.getApplication(), null);
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("Cache-Control", "no-cache");
        webView.setHeader(header);

        webView.loadUrl("http://127.0.0.1/notice");
        assertEquals("http://127.0.0.1/notice", shadowOf(webView).getLastLoadedUrl());
        assertEquals("no-cache", shadowOf(webView).getLastAdditionalHttpHeaders().get("Cache-Control"));

        // The header set earlier is still on the view at this point, so the null header map shows
        // that loadNorUrl leaves it out.
        webView.loadNorUrl("http://127.0.0.1/discover");
        assertEquals("http://127.0.0.1/discover", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(webView).getLastAdditionalHttpHeaders());
    }
}
