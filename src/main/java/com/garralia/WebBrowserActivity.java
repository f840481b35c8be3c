/*
 * Shows a web page in a WebView inside this screen. onCreate reads the page address from an intent
 * string extra, configures the WebView and loads the page. If the extra is absent, it shows a
 * short toast, whose text depends on the system language, and finishes. Page script can reach
 * JsBridge, whose one method records a string value from the page in both descriptionFlag and the
 * shared DescriptionState singleton. onPause uses descriptionFlag to decide whether that shared
 * state is cleared.
 */
package com.garralia;

import app.strings.StringDecoder;
import app.strings.TextDecoder;
import app.config.codec.Logger;
import core.framework.state.DescriptionState;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tz.hhpt.huawei.R;

/**
 * Activity that shows a page passed in the intent inside a WebView.
 */

public class WebBrowserActivity extends AppCompatActivity {

    public WebView webView;

    /**
     * Taken from the launching intent; null means there is no page to load.
     */
    public String pageUrl;

    /**
     * Log tag passed to Logger in JsBridge.showDescription.
     */
    public String tag = TextDecoder.decode(new byte[]{}, 202);

    /**
     * True only while the page's last showDescription call carried the matching value; read by
     * onPause.
     */
    public boolean descriptionFlag = false;



    /**
     * Only valid after setContentView, because before that findViewById finds no view.
     */
    public final void bindViews() {
        webView = findViewById(R.id.wmb);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1v);
        bindViews();
        // Must run before configureWebView, which reads pageUrl to choose between loading and
        // finishing.
        pageUrl = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 71));
        configureWebView();
        // Resets the flag for a new screen; any value the page reports arrives later through
        // JsBridge, after the load has started.
        descriptionFlag = false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);

        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes a JsBridge instance to page script under the decoded name, so the page can call
        // showDescription.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 115));
        webView.getSettings().setDomStorageEnabled(true);

        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // The mixed-content setter needs API 21 and the Safe Browsing setter below needs API 26,
        // so each call is guarded by the running version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        if (pageUrl != null) {
            webView.loadUrl(pageUrl);
        } else {
            // With no address, the system language picks which of two toast texts is shown before
            // the screen closes.
            String systemLanguage = getResources().getConfiguration().locale.getLanguage();
            if (systemLanguage.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 214))) {
                Toast.makeText(this, StringDecoder.decode(new byte[]{}, 147), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, StringDecoder.decode(new byte[]{}, 235), Toast.LENGTH_SHORT).show();
            }
            finish();
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                // After every finished page load, a second fixed decoded address is loaded into
                // the same view.
                webView.loadUrl(StringDecoder.decode(new byte[]{}, 80));
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation is loaded in this same WebView, and returning true stops the
                // system from handing the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                return super.shouldInterceptRequest(webView, request);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }
        });
    }

    public final class JsBridge {
        @JavascriptInterface
        public void showDescription(String str) {
            // Logs the current page address together with the value the page sent.
            Logger.logNote(tag, TextDecoder.decode(new byte[]{}, 132) + pageUrl + StringDecoder.decode(new byte[]{}, 110) + str);

            // Only an exact match sets both the field and the shared state to true; any other
            // value sets both to false.
            if (str.equals(TextDecoder.decode(new byte[]{}, 25))) {
                descriptionFlag = true;
                DescriptionState.getInstance().setActive(true);
            } else {
                descriptionFlag = false;
                DescriptionState.getInstance().setActive(false);
            }


        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Example: the page sent the matching value, so the flag is true and the shared state
        // stays active after pausing; otherwise it is cleared here.
        if (!descriptionFlag) {
            DescriptionState.getInstance().setActive(false);
        }
    }
}
