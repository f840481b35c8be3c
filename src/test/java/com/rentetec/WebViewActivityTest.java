/*
 * Tests WebViewActivity. setUp clears WorkManager state and opens the activity with a page URL and
 * a title. The tests then drive the WebView's client, chrome client, JavaScript bridge, error
 * placeholder and download listener. The bridge's reward and jump calls only set activity results
 * while the started page is on the opened site. The download test registers this class with
 * EventBus and waits for the finished ProgressEvent.
 */
package com.rentetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tz.hhpt.huawei.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import app.download.DownloadTest;
import app.download.ProgressEvent;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The in-app browser as ShareHelper and other callers open it: a page in a WebView with its bar, errors and downloads. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String PAGE = "https://example.test/page";
    private WebViewActivity activity;
    private WebView webView;
    private ProgressEvent done;

    /**
     * EventBus delivers progress events here. Only status 2 is kept, and the download test waits
     * for it as the sign that the download finished.
     */
    @Subscribe
    public void onEvent(ProgressEvent event) {
        if (event.getStatus() == 2) {
            done = event;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Resets WorkManager so the download test starts with no work left queued.
        DownloadTest.resetWorkManager();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(StringDecoder2.decode(new byte[]{}, 217), PAGE)
                .putExtra(StringDecoder.decode(new byte[]{}, 95), "Help");
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.j8k);
    }

    /**
     * A minimal request for PAGE. Only isForMainFrame varies, and it decides whether an error
     * shows the placeholder.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(PAGE); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void showsThePageAndAnswersItsScriptLinksAndButtons() throws Exception {
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Help", ((TextView) activity.findViewById(R.id.x5)).getText().toString());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A market: link is not loaded in the view. It is handed to a started activity whose
        // intent data is that URI.
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=game"));
        assertEquals(Uri.parse("market://details?id=game"), shadowOf(activity).getNextStartedActivity().getData());

        // A page's alert must become a native dialog.
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, PAGE, "Hello", new JsResult(result -> { }) {});
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Starting PAGE marks the opened site as the current page, which the bridge checks before
        // it acts.
        client.onPageStarted(webView, PAGE, null);
        Object bridge = shadowOf(webView).getJavascriptInterface(StringDecoder2.decode(new byte[]{}, 102));
        ((WebViewActivity.JsBridge) bridge).giveReward("player1");
        // giveReward sets result code 2 with the player id as an extra, and jumpTo then sets
        // result code 3.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("player1", shadowOf(activity).getResultIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 126)));
        ((WebViewActivity.JsBridge) bridge).jumpTo(PAGE);
        assertEquals(3, shadowOf(activity).getResultCode());

        // The free-get button sets result 2 again and finishes the activity.
        activity.findViewById(R.id.web_freeget).performClick();
        assertEquals(2, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageOfAnotherSiteOpenedInTheViewGetsNoReward() {
        // With a page of another site started, neither bridge call changes the result, which stays
        // RESULT_CANCELED.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://other.test/offer", null);
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(webView).getJavascriptInterface(StringDecoder2.decode(new byte[]{}, 102));
        bridge.giveReward("player1");
        bridge.jumpTo(PAGE);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void aSecurePageGetsNoPlainHttpContent() {
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
    }

    @Test
    public void onlyAFailedPageShowsTheErrorPlaceholderAndATapReloads() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "unreachable"; }
        };
        // An error on a subresource (isForMainFrame false) leaves the placeholder hidden and
        // errorFlag at 0.
        client.onReceivedError(webView, request(false), error);
        assertEquals(View.GONE, activity.findViewById(R.id.mnh).getVisibility());
        assertEquals(0, activity.errorFlag);

        client.onReceivedError(webView, request(true), error);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mnh).getVisibility());
        // Tapping the retry view hides the placeholder and loads PAGE again.
        activity.findViewById(R.id.not).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.mnh).getVisibility());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aDownloadIsAskedForAgainAfterBackAndRunsOnConfirmation() throws Exception {
        MockWebServer server = new MockWebServer();
        // A 206 response with a short body lets the download run against a local server.
        server.enqueue(new MockResponse().setResponseCode(206).setBody("file"));
        server.start();
        EventBus.getDefault().register(this);
        try {
            String url = server.url("/file.zip").toString();
            shadowOf(webView).getDownloadListener().onDownloadStart(url, "agent", "", "application/zip", 4);
            AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
            // Dismissing with back must not count as a refusal: a second download start has to
            // build a new dialog.
            first.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();

            shadowOf(webView).getDownloadListener().onDownloadStart(url, "agent", "", "application/zip", 4);
            AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(first, second);
            assertTrue(second.isShowing());
            second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // Blocks until the subscriber sees status 2. The server must then have received the
            // request for the file's path.
            DownloadTest.await(() -> done != null);
            assertEquals("/file.zip", server.takeRequest().getPath());
        } finally {
            // Unregistered in finally so that this object stops receiving events even if an
            // assertion failed.
            EventBus.getDefault().unregister(this);
            server.shutdown();
        }
    }
}
