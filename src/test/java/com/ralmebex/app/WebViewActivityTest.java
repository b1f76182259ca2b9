/*
 * Robolectric tests for WebViewActivity, which loads the address passed in its "url" extra. open
 * starts the screen and keeps the activity and its WebView for follow, which hands a link to the
 * WebViewClient the way the WebView would. The tests check that links load inside the same view,
 * that back walks the history before closing, and that PDF addresses load through the viewer
 * prefix.
 */
package com.ralmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ralmebex.app.main.activities.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTestCase {

    private static final String PAGE = "http://localhost:8089/news/news/detail?id=1038";
    /**
     * The PDF address is appended to this prefix without encoding.
     */
    private static final String VIEWER = "http://docs.google.com/gview?embedded=true&url=";

    private WebViewActivity activity;
    private WebView web;

    private ShadowWebView open(String url) {
        activity = start(WebViewActivity.class, new Intent(context, WebViewActivity.class).putExtra("url", url));
        web = activity.findViewById(R.id.webView);
        return shadowOf(web);
    }

    /** A tap on a link in the page, as the WebView hands it to its client. */
    private boolean follow(ShadowWebView shadow, String link) {
        // true means the client took the link and loaded it itself instead of leaving it to the
        // WebView.
        return shadow.getWebViewClient().shouldOverrideUrlLoading(web, link);
    }

    @Test
    public void loadsThePageKeepsLinksInsideAndBackStepsThroughHistoryThenCloses() {
        ShadowWebView shadow = open(PAGE);
        assertEquals(PAGE, shadow.getLastLoadedUrl());

        String link = "http://localhost:8089/news/news/detail?id=1037";
        assertTrue(follow(shadow, link));
        assertEquals(link, shadow.getLastLoadedUrl());

        // The shadow answers canGoBack with the value set here. While history exists, back calls
        // goBack once and keeps the screen; without history, back finishes it.
        shadow.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadow.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pdfAddressesGoThroughTheViewer() {
        String pdf = "http://localhost:8089/files/report.pdf";
        // A PDF passed in the intent is wrapped in the viewer address too, not only a tapped PDF
        // link.
        assertEquals(VIEWER + pdf, open(pdf).getLastLoadedUrl());

        ShadowWebView shadow = open(PAGE);
        assertTrue(follow(shadow, pdf));
        assertEquals(VIEWER + pdf, shadow.getLastLoadedUrl());
    }
}
