/*
 * Shows one web page in a WebView, set up from intent extras (start URL, title, button title), and
 * reports outcomes to the caller through activity result codes. PageClient records the current
 * page in pageUrl and toggles the loading and placeholder views. Either error callback sets
 * errorFlag, onPageFinished reads it to keep the placeholder up, and the reload view clears it and
 * reloads the start URL. ChromeClient stores the file chooser callback in fileCallback, which
 * onActivityResult answers and clears. DownloadHandler asks for confirmation before queuing a
 * download, and JsBridge lets page script close the activity or set result codes 2 and 3.
 */
package com.rentetec;

import app.config.codec.Logger;
import app.download.DownloadManager;
import app.share.launch.ShareData;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tz.hhpt.huawei.R;

import java.math.BigDecimal;

public class WebViewActivity extends Activity {
  /**
   * Set in onCreate; PageClient's error handlers and the reload listener also load URLs through
   * it.
   */
  public WebView webView;

  /**
   * Every use is null-checked, so a layout without this view still works.
   */
  public View loadingView = null;

  /**
   * Error placeholder: shown after a main-frame error and hidden whenever a page starts or a link
   * is intercepted.
   */
  public RelativeLayout placeholderLayout;

  /**
   * Pending callback from onShowFileChooser; it is set back to null once answered so the WebView
   * is not called twice for one request.
   */
  public ValueCallback<Uri[]> fileCallback;

  /**
   * Holds 0 or 1: either onReceivedError sets 1, and only the reload click sets it back to 0.
   */
  public int errorFlag = 0;

  public TextView reloadView;

  /**
   * Last value from onProgressChanged, which WebChromeClient reports in the range 0 to 100.
   */
  public int progress;

  // The page now shown: the bridge answers only pages of the site the activity was opened with
  public volatile String pageUrl;

  /**
   * Wraps an intent built from StringDecoder strings in a chooser and starts it with request code
   * 36865, the code onActivityResult matches to route the pick back to fileCallback.
   */
  public final void openFilePicker() {
    Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 182));
    intent.addCategory(StringDecoder.decode(new byte[]{}, 19));
    intent.setType(StringDecoder2.decode(new byte[]{}, 57));
    startActivityForResult(
        Intent.createChooser(intent, StringDecoder.decode(new byte[]{}, 7)),
        36865);
  }

  /**
   * On RESULT_OK with code 36865, the WebView gets a one-element array; on RESULT_CANCELED it gets
   * null. Any other result code leaves fileCallback pending. Example: the user backs out of the
   * picker, so the result is RESULT_CANCELED, onReceiveValue(null) runs, and the field is cleared
   * so the next chooser can start.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    String msg = StringDecoder.decode(new byte[]{}, 175) + requestCode
        + StringDecoder.decode(new byte[]{}, 252);
    Log.d(StringDecoder2.decode(new byte[]{}, 3), msg);
    if (resultCode == RESULT_OK) {
      if (requestCode == 36865 && fileCallback != null) {
        // data can be null even on RESULT_OK; the array then holds a single null element.
        Uri result = data == null ? null : data.getData();
        fileCallback.onReceiveValue(new Uri[] { result });
        fileCallback = null;
      }
    } else if (resultCode == RESULT_CANCELED && fileCallback != null) {
      fileCallback.onReceiveValue(null);
      fileCallback = null;
    }
  }

  @Override
  public void onBackPressed() {
    // Closes the activity outright without walking WebView history; the close button,
    // JsBridge.goback and the back key all end up here.
    finish();
  }

  public class ChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      String msg = StringDecoder.decode(new byte[]{}, 183) + newProgress;
      Log.d(StringDecoder2.decode(new byte[]{}, 115), msg);
      WebViewActivity.this.progress = newProgress;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      String msg = StringDecoder.decode(new byte[]{}, 166) + title;
      Log.d(StringDecoder.decode(new byte[]{}, 89), msg);
      // When the intent gave a non-empty title, the page's own title is ignored and the title set
      // in onCreate stays.
      String preFixTitle =
          WebViewActivity.this.getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 40));
      // This is the same view onCreate fills from the title extra.
      TextView textView = (TextView) WebViewActivity.this.findViewById(R.id.x5);

      if (preFixTitle == null || preFixTitle.length() == 0) {
        textView.setText(title);
      }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      String msg = StringDecoder.decode(new byte[]{}, 0) + message;
      Log.d(StringDecoder2.decode(new byte[]{}, 233), msg);
      AlertDialog.Builder alert = new AlertDialog.Builder(view.getContext());
      String title = StringDecoder.decode(new byte[]{}, 154);
      String okText = StringDecoder2.decode(new byte[]{}, 175);
      // When the device language differs from the StringDecoder language code, the alternate title
      // and button text are used.
      if (!WebViewActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(
              StringDecoder.decode(new byte[]{}, 84))) {
        title = StringDecoder2.decode(new byte[]{}, 52);
        okText = StringDecoder2.decode(new byte[]{}, 191);
      }
      alert.setTitle(title).setMessage(message).setPositiveButton(okText, null);
      // Returning true consumes every key, including back, so together with setCancelable(false)
      // only the positive button closes the dialog.
      alert.setOnKeyListener(new Dialog.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
          String msg = StringDecoder2.decode(new byte[]{}, 174) + keyCode
              + StringDecoder2.decode(new byte[]{}, 255) + keyEvent;
          Log.v(StringDecoder.decode(new byte[]{}, 201), msg);

          return true;
        }
      });
      alert.setCancelable(false);
      alert.create().show();
      // The alert is confirmed as soon as the dialog is shown, so the page script resumes without
      // waiting for the tap.
      result.confirm();
      return true;
    }

    /**
     * Returning true tells the WebView the callback will be answered later, which onActivityResult
     * does after openFilePicker's chooser returns.
     */
    @Override
    public boolean onShowFileChooser(
        WebView webView,
        ValueCallback<Uri[]> filePathCallback,
        WebChromeClient.FileChooserParams fileChooserParams) {
      Log.d(StringDecoder.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 252));
      fileCallback = filePathCallback;
      openFilePicker();
      return true;
    }
  }

  public class PageClient extends WebViewClient {
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      Log.d(StringDecoder2.decode(new byte[]{}, 237),
          StringDecoder.decode(new byte[]{}, 5));
      // JsBridge compares this value against the start URL before acting, so it must be updated on
      // each page start.
      pageUrl = url;
      // Unlike the other handlers this is not null-checked, so it relies on onCreate having found
      // the placeholder.
      placeholderLayout.setVisibility(View.GONE);

      if (WebViewActivity.this.loadingView != null) {
        WebViewActivity.this.loadingView.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      Log.d(StringDecoder.decode(new byte[]{}, 8),
          StringDecoder.decode(new byte[]{}, 248));
      if (WebViewActivity.this.loadingView != null) {
        WebViewActivity.this.loadingView.setVisibility(View.GONE);
      }

      // The error handlers load replacement content, whose own onPageStarted hides the
      // placeholder; this re-shows it while the error flag is still 1.
      if (errorFlag == 1 && placeholderLayout != null) {
        placeholderLayout.setVisibility(View.VISIBLE);
      }
    }

    /**
     * Legacy overload, which newer platforms route through the WebResourceRequest version below;
     * it treats every failure as a page failure.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      String msg = StringDecoder.decode(new byte[]{}, 106) + description;
      Log.d(StringDecoder.decode(new byte[]{}, 163), msg);
      errorFlag = 1;

      if (WebViewActivity.this.loadingView != null) {
        WebViewActivity.this.loadingView.setVisibility(View.GONE);
      }

      if (view != null) {
        // Replaces the failed page's content in the WebView before the placeholder is shown.
        view.loadUrl(StringDecoder.decode(new byte[]{}, 237));
        webView.loadUrl(StringDecoder2.decode(new byte[]{}, 245)
            + StringDecoder.decode(new byte[]{}, 56));
      }

      if (placeholderLayout != null) {
        placeholderLayout.setVisibility(View.VISIBLE);
      }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      String msg = StringDecoder.decode(new byte[]{}, 5) + error;
      Log.d(StringDecoder2.decode(new byte[]{}, 193), msg);
      // Failures of sub-resources such as images or scripts are ignored, so only a failed main
      // document marks the page as broken.
      if (!request.isForMainFrame()) {
        return;
      }
      errorFlag = 1;

      if (WebViewActivity.this.loadingView != null) {
        WebViewActivity.this.loadingView.setVisibility(View.GONE);
      }

      if (view != null) {
        view.loadUrl(StringDecoder2.decode(new byte[]{}, 124));
        webView.loadUrl(StringDecoder2.decode(new byte[]{}, 39)
            + StringDecoder2.decode(new byte[]{}, 180));
      }

      if (placeholderLayout != null) {
        placeholderLayout.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Log.d(StringDecoder.decode(new byte[]{}, 39),
          StringDecoder2.decode(new byte[]{}, 110));
      // Any navigation hides the error placeholder, even before the scheme check.
      placeholderLayout.setVisibility(View.GONE);

      // URLs starting with either StringDecoder prefix return false and stay in the WebView.
      if (url.startsWith(StringDecoder.decode(new byte[]{}, 12)) || url.startsWith(
              StringDecoder.decode(new byte[]{}, 108))) {
        return false;
      } else {
        // Any other URL is handed to another app
        try {
          // Other URLs go to an external app; if parsing or startActivity throws, false lets the
          // WebView attempt the load itself.
          Uri uri = Uri.parse(url);
          Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 126), uri);
          startActivity(intent);
          return true;
        } catch (Exception e) {
          return false;
        }
      }
    }
  }

  /**
   * Keeps at most one confirmation dialog open; url holds the most recent download request.
   */
  public class DownloadHandler implements DownloadListener {
    public String url;

    public Dialog dialog;

    @Override
    public void onDownloadStart(
        String url,
        String userAgent,
        String contentDisposition,
        String mimeType,
        long contentLength) {
      showDownloadDialog(url);
    }

    public final void showDownloadDialog(String url) {
      // Stored before the dialog check, so a second download while the dialog is open replaces the
      // URL the OK button will fetch without opening another dialog.
      this.url = url;

      if (dialog == null) {
        String title = StringDecoder2.decode(new byte[]{}, 117);
        String msg = StringDecoder.decode(new byte[]{}, 82);
        String ok = StringDecoder2.decode(new byte[]{}, 226);
        String cancel = StringDecoder.decode(new byte[]{}, 39);
        if (!WebViewActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(
                StringDecoder.decode(new byte[]{}, 188))) {
          title = StringDecoder2.decode(new byte[]{}, 172);
          msg = StringDecoder2.decode(new byte[]{}, 44);
          ok = StringDecoder.decode(new byte[]{}, 44);
          cancel = StringDecoder2.decode(new byte[]{}, 47);
        }
        dialog =
            new AlertDialog.Builder(WebViewActivity.this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(
                    ok,
                    new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                        // The latest requested URL is downloaded
                        enqueueStoredDownload(DownloadHandler.this.url);
                        // Each exit path (OK, cancel, back-cancel) clears the field so the next
                        // download can build a fresh dialog.
                        DownloadHandler.this.dialog = null;
                      }
                    })
                .setNegativeButton(
                    cancel,
                    new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                        DownloadHandler.this.dialog = null;
                      }
                    })
                .setOnCancelListener(
                    new DialogInterface.OnCancelListener() {
                      public void onCancel(DialogInterface dialog) {
                        DownloadHandler.this.dialog = null;
                      }
                    })
                .show();
        // Touches outside are ignored, but back still cancels and reaches the OnCancelListener.
        dialog.setCanceledOnTouchOutside(false);
      }
    }

    /**
     * Of the ShareData fields, only text (the URL) and content (a file name chosen by device
     * language) feed the DownloadRequest that DownloadManager queues.
     */
    public final void enqueueStoredDownload(String url) {
      ShareData data = new ShareData();
      data.count = 0;
      data.status = 0;
      data.enabled = 1;
      data.content =
          getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(
                  StringDecoder.decode(new byte[]{}, 166))
          ? StringDecoder2.decode(new byte[]{}, 14)
          : StringDecoder.decode(new byte[]{}, 122);
      data.text = url;
      data.version = 0;
      DownloadManager manager = DownloadManager.getInstance(WebViewActivity.this);
      DownloadManager.DownloadRequest request = new DownloadManager.DownloadRequest(data.text);
      request.setFileName(data.content);
      // Appending the current time in milliseconds gives each request a different user agent
      // string.
      request.setUserAgent(StringDecoder.decode(new byte[]{}, 184) + System.currentTimeMillis());
      manager.enqueue(request);
    }
  }

  public void onCloseButtonClick(View view) {
    onBackPressed();
  }

  public void onFreegetButtonClick(View view) {
    // Result code 2 is also what JsBridge.giveReward sets, here without any data.
    setResult(2);
    finish();
  }

  @Override
  @SuppressLint({ "SetJavaScriptEnabled" })
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getPackageName();
    setContentView(R.layout.awq);

    loadingView = findViewById(R.id.bgu);

    placeholderLayout = (RelativeLayout) findViewById(R.id.mnh);
    reloadView = findViewById(R.id.not);
    placeholderLayout.setVisibility(View.GONE);
    TextView failedText = findViewById(R.id.ile);
    // The failure text is replaced only when the device language differs from the StringDecoder
    // language code.
    if (null != failedText && !getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 195))) {
      failedText.setText(StringDecoder.decode(new byte[]{}, 250));
    }
    webView = (WebView) findViewById(R.id.j8k);
    WebSettings settings = webView.getSettings();
    
    // JavaScript and DOM storage are needed for the page scripts and JsBridge; file URLs may not
    // read other files or reach other origins.
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setAllowContentAccess(true);
    settings.setAllowFileAccess(true);
    settings.setAllowFileAccessFromFileURLs(false);
    settings.setAllowUniversalAccessFromFileURLs(false);
    settings.setUseWideViewPort(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setLoadWithOverviewMode(true);
    settings.setDisplayZoomControls(false);

    // Mixed content is blocked only from API 21, where this setting exists.
    if (Build.VERSION.SDK_INT >= 21) {
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    // Safe Browsing can be switched on here only from API 26.
    if (Build.VERSION.SDK_INT >= 26) {
      settings.setSafeBrowsingEnabled(true);
    }

    Intent intent = getIntent();
    // The same extra key is read again in JsBridge.fromOpenedSite to compare sites.
    final String url =
        intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 217));

    String buttonTitle = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 46));
    String webTitle = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 95));

    // Built-in zoom is on only when the title extra equals one of two StringDecoder values.
    if (!TextUtils.isEmpty(webTitle) && (webTitle.equals(StringDecoder2.decode(new byte[]{}, 10)) || webTitle.equals(StringDecoder.decode(new byte[]{}, 133)))) {
      settings.setBuiltInZoomControls(true);
    } else {
      settings.setBuiltInZoomControls(false);
    }
    
    // The landscape branch does nothing; text is scaled only in portrait with one specific title.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      if (!TextUtils.isEmpty(webTitle) && webTitle.equals(StringDecoder.decode(new byte[]{}, 48))) {
        // Adjust the character size
        float scale = getResources().getDisplayMetrics().widthPixels;
        BigDecimal bigDecimal = new BigDecimal(scale / 860f);
        //保留两位小数，采用4（ROUND_HALF_UP）四舍五入方式；
        double round = bigDecimal.setScale(2, 4).doubleValue();
        int textZoom = (int) (round * 250);
        settings.setTextZoom(textZoom);
      }
    }
    
    // finish() only schedules closing, so the setup below still runs when url is null.
    if (url != null) {
        webView.loadUrl(url);
    } else {
        String errorText = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 76)) ? StringDecoder.decode(new byte[]{}, 96) : StringDecoder.decode(new byte[]{}, 16);
        Toast.makeText(WebViewActivity.this, errorText, Toast.LENGTH_SHORT).show();
        finish();
    }
    
    String urlMsg = StringDecoder.decode(new byte[]{}, 246) + url;
    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 75), urlMsg);
    
    // The listener fades the view in over 300 ms, then clears the error flag and reloads the
    // intent's start URL, not the page that failed.
    reloadView.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View view) {
        ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f).setDuration(300L).start();
        if (WebViewActivity.this.webView != null) {
          placeholderLayout.setVisibility(View.GONE);
          
          if (!TextUtils.isEmpty(url)) {
            if (WebViewActivity.this.loadingView != null) {
              WebViewActivity.this.loadingView.setVisibility(View.VISIBLE);
            }
            
            WebViewActivity.this.errorFlag = 0;
            WebViewActivity.this.webView.loadUrl(url);
          }
        }
      }
    });
    webView.setWebViewClient(new PageClient());
    webView.setWebChromeClient(new ChromeClient());
    webView.setDownloadListener(new DownloadHandler());
    // Registered under a StringDecoder name; only methods marked @JavascriptInterface can be
    // called from page script.
    webView.addJavascriptInterface(new JsBridge(), StringDecoder2.decode(new byte[]{}, 102));

    if (webTitle != null) {
      TextView textView = (TextView) findViewById(R.id.x5);
      textView.setText(webTitle);
    }

    // When a button title is given, the close button is removed and the WebView is set to fill the
    // parent below the view ll4.
    if (buttonTitle != null) {
      ImageButton closeButton = findViewById(R.id.qhv);
      if (closeButton != null) {
        ViewGroup parent = (ViewGroup) closeButton.getParent();
        if (parent != null) {
          parent.removeView(closeButton);
        }

        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParams.addRule(RelativeLayout.BELOW, R.id.ll4);
        layoutParams.setMargins(0, 0, 0, 0);

        webView.setLayoutParams(layoutParams);
      }
    }
  }

  /**
   * jumpTo and giveReward act only when fromOpenedSite passes, while goback does not check the
   * site.
   */
  public final class JsBridge {
    @JavascriptInterface
    public void goback() {
      WebViewActivity.this.onBackPressed();
    }

    public boolean fromOpenedSite() {
      Uri page = Uri.parse(String.valueOf(pageUrl));
      Uri opened = Uri.parse(String.valueOf(getIntent().getStringExtra(StringDecoder2.decode(new byte[]{}, 217))));
      // A page URL with no host fails the first test, so a page that never started or has an
      // opaque URL is rejected.
      return page.getHost() != null && TextUtils.equals(page.getScheme(), opened.getScheme())
          && page.getHost().equals(opened.getHost()) && page.getPort() == opened.getPort();
    }

    @JavascriptInterface
    public void jumpTo(String url) {
      if (!fromOpenedSite()) {
        return;
      }
      Intent data = new Intent();
      data.putExtra(StringDecoder2.decode(new byte[]{}, 146), url);
      // Only sets result 3 with the URL extra; the caller receives it once the activity later
      // finishes.
      WebViewActivity.this.setResult(3, data);
    }

    @JavascriptInterface
    public void giveReward(String uid) {
      if (!fromOpenedSite()) {
        return;
      }
      Intent data = new Intent();
      data.putExtra(StringDecoder.decode(new byte[]{}, 126), uid);
      // Sets result 2 with the uid extra and leaves the activity open.
      WebViewActivity.this.setResult(2, data);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is consumed and routed to onBackPressed, so it never reaches WebView history.
    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        onBackPressed();
        return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
