package com.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tz.hhpt.huawei.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.strings.StringDecoder;
import app.strings.TextDecoder;
import core.framework.state.DescriptionState;

/** The page viewer: its page, links kept inside, and the server clock's activity flag from the page and onPause. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {
    private ActivityController<WebBrowserActivity> controller;
    private WebView webView;

    @Before
    public void setUp() {
        DescriptionState.getInstance().setActive(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class)
                .putExtra(StringDecoder.decode(new byte[]{}, 71), "https://example.test/info");
        controller = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup();
        webView = controller.get().findViewById(R.id.wmb);
    }

    @Test
    public void aSecurePageGetsNoPlainHttpContent() {
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
    }

    @Test
    public void loadsItsPageKeepsLinksAndFollowsTheDescriptionFlag() {
        assertEquals("https://example.test/info", shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.test/next"));
        assertEquals("https://example.test/next", shadowOf(webView).getLastLoadedUrl());
        client.onPageFinished(webView, "https://example.test/next");
        assertEquals(StringDecoder.decode(new byte[]{}, 80), shadowOf(webView).getLastLoadedUrl());

        WebBrowserActivity.JsBridge bridge = (WebBrowserActivity.JsBridge)
                shadowOf(webView).getJavascriptInterface(StringDecoder.decode(new byte[]{}, 115));
        bridge.showDescription(TextDecoder.decode(new byte[]{}, 25));
        controller.pause();
        assertTrue(DescriptionState.getInstance().active);

        controller.resume();
        bridge.showDescription("other");
        assertFalse(DescriptionState.getInstance().active);
        DescriptionState.getInstance().setActive(true);
        controller.pause();
        assertFalse(DescriptionState.getInstance().active);
    }
}
