/*
 * Shows a WebView page from a url extra, with an optional title and ks_url, and loads that url on
 * start until a page has finished. shouldOverrideUrlLoading loads web links in place, launches an
 * intent URI for this app's own market page, and hands other schemes to IntentResolver as deep
 * links with an added backURL. Page scripts control back behaviour, the title and the right button
 * through methods exposed as "Android", which share backUrl, finishOnBack and mTitle with the back
 * key and the action bar.
 */
package com.velbeno.gifshow.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.http.RequestQueueProvider;
import com.velbeno.gifshow.util.IntentResolver;
import com.velbeno.gifshow.util.ActivityThemeUtil;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.utility.IdGenerator;
import com.velbeno.utility.util.NetworkUtil2;

import java.net.URISyntaxException;
import java.util.Map;

public class WebViewActivity extends BaseActivity {
  /**
   * Appended to the WebView's default user agent in onCreate, so the app version is part of every
   * page request.
   */
  private static final String userAgentSuffix =
      " AliBaichuan(2014_0_APP_KEY@baichuan_h5_0.1.1/" + App.appVersion + ")";

  public static final String KEY_URL = "url";
  public static final String KEY_TITLE = "title";
  public static final String KEY_KS_URL = "ks_url";

  /**
   * Title and ksUrl are added only when non-empty, and onCreate then reads them back as null.
   */
  public static void startActivity(Activity context, String url, String title, String ksUrl) {
    Intent i = new Intent(context, WebViewActivity.class);
    i.putExtra(KEY_URL, url);
    if (!TextUtils.isEmpty(title)) {
      i.putExtra(KEY_TITLE, title);
    }
    if (!TextUtils.isEmpty(ksUrl)) {
      i.putExtra(KEY_KS_URL, ksUrl);
    }
    context.startActivity(i);
  }

  public String mTitle;
  public WebView mWebView;
  protected KwaiActionBar actionBar;
  protected String ksUrl;
  /**
   * One-shot target set by page script; the back key, the left button and gotoPrePage load it once
   * and clear it.
   */
  String backUrl;
  protected ProgressBar progressBar;
  protected WebViewClient webViewClient;
  protected TextView rightButton;
  protected String rightBtnUrl;
  /**
   * Set by the first finished page, so later starts don't reload the initial url and
   * onPageFinishedInternal runs only once.
   */
  protected boolean pageFinished;
  /**
   * When true, back closes the activity instead of stepping through WebView history. Deep-link
   * navigation and page script set it.
   */
  protected boolean finishOnBack;

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityThemeUtil.apply(this);

    setContentView(R.layout.j0);
    enableStatusBarTint();
    mTitle = getIntent().getStringExtra(KEY_TITLE);
    ksUrl = getIntent().getStringExtra(KEY_KS_URL);
    actionBar = (KwaiActionBar) findViewById(R.id.bm);
    actionBar.setBarWithTitle(R.drawable.pz, R.drawable.qi, mTitle);
    actionBar.setLeftClickListener(new android.view.View.OnClickListener() {
      @Override
      @Instrumented
      public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Same order as onKeyDown: a pending backUrl is tried first, then WebView history unless
        // finishOnBack is set, and only then does the activity finish.
        if (!TextUtils.isEmpty(backUrl)) {
          mWebView.loadUrl(backUrl);
          backUrl = null;
        } else if (!finishOnBack && mWebView.canGoBack()) {
          mWebView.goBack();
        } else {
          finish();
        }
      }
    });

    actionBar.rightClickListener = new android.view.View.OnClickListener() {
      @Override
      @Instrumented
      public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The refresh button clears the WebView cache before reloading, so the page is fetched
        // again.
        mWebView.clearCache(true);
        mWebView.reload();
      }
    };
    mWebView = (WebView) findViewById(R.id.kj);
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.getSettings().setBuiltInZoomControls(true);
    mWebView.getSettings().setSupportZoom(true);
    mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    mWebView.getSettings().setDomStorageEnabled(true);
    String userAgent = mWebView.getSettings().getUserAgentString();
    userAgent += userAgentSuffix;
    mWebView.getSettings().setUserAgentString(userAgent);

    progressBar = (ProgressBar) findViewById(R.id.ib);
    rightButton = (TextView) findViewById(R.id.ki);

    webViewClient = new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return WebViewActivity.this.shouldOverrideUrlLoading(view, url);
      }

      @Override
      public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        // Posted to the UI thread, so it can run after finish has destroyed the WebView and set
        // mWebView to null, which is why that case returns early.
        IdGenerator.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (mWebView == null) {
              // already destroyed
              return;
            }
            // The page's own title is used only when no title came from the intent or from
            // setTitle.
            if (StringUtils.isEmpty(mTitle)) {
              actionBar.setTitle(mWebView.getTitle());
            }
            DisplayUtils.setVisibility(progressBar, View.GONE, false);

            if (!pageFinished) {
              onPageFinishedInternal(view, url);
            }
            pageFinished = true;
          }
        });
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        DisplayUtils.setVisibility(progressBar, View.VISIBLE, false);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        DisplayUtils.setVisibility(progressBar, View.GONE, false);
        if (description == null) {
          // When no error description is given, a fallback string resource is shown in the toast
          // instead.
          description = App.getInstance().getString(R.string.g3);
        }
        ToastUtil.alert(description);
      }
    };
    mWebView.setWebViewClient(webViewClient);
    VdsAgent.setWebChromeClient(mWebView, new WebChromeClient());
    // Exposes this activity's @JavascriptInterface methods to page script under the name
    // "Android"; finish removes it again.
    mWebView.addJavascriptInterface(this, "Android");

    // Uses getInitialUrl, so the url extra must be readable when the activity is created.
    syncCookies();
  }

  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // open the Play Store page of this app when it is passed as an intent:// URI
    if (url.startsWith("intent://")) {
      try {
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        String pkg = this.getPackageName();
        String playStoreUri = "market://details?id=" + pkg;
        // Only an intent whose data equals this package's market URI, compared ignoring case, is
        // launched. Any other intent URI, or one that fails to parse, falls through to loadUrl
        // below.
        if (playStoreUri.equalsIgnoreCase(intent.getData().toString())) {
          startActivity(intent);
          return true;
        }
      } catch (URISyntaxException e) {
        e.printStackTrace();
      }
    } else if (url.startsWith("http://") || url.startsWith("https://")) {
      view.loadUrl(url);
      return true;
    } else {
      // Any other scheme is treated as a deep link, so back from here now closes the activity.
      finishOnBack = true;
      //如果url中当前包含backURL, 则将其删除
      int start = url.indexOf("backURL");
      if (start != -1) {
        StringBuilder deepLinkUrlBuilder = new StringBuilder(url);
        int nextComma = deepLinkUrlBuilder.indexOf("&", start);
        deepLinkUrlBuilder.delete(start,nextComma == -1 ? deepLinkUrlBuilder.length(): nextComma + 1);
        url = deepLinkUrlBuilder.toString();
      }

      Uri uri = Uri.parse(url);
      uri = uri.buildUpon()
          .appendQueryParameter("backURL",
              new Uri.Builder().scheme("kwai").authority("action").appendPath("bringToFront").build().toString()).build();

      // If no intent resolves, the activity stays open and the WebView is left to handle the url
      // itself.
      Intent i = IntentResolver.resolveIntent(this, uri, true);

      if (i != null) {
        startActivity(i);
        finish();
      }
      return false;
    }
    view.loadUrl(url);
    return true;
  }

  public void onPageFinishedInternal(WebView view, String url) {
    // callback for subclass.
  }

  @Override
  public void onStart() {
    super.onStart();
    // The initial url loads on every start until a page finishes, so a load stopped in onStop is
    // retried when the activity comes back.
    if (!pageFinished) {
      mWebView.loadUrl(getInitialUrl());
    }
  }

  @Override
  public void onStop() {
    try {
      // Failures from stopLoading are swallowed so that onStop always hides the progress bar and
      // calls super.
      mWebView.stopLoading();
    } catch (Throwable t) {
      // do nothing
    }
    progressBar.setVisibility(View.GONE);
    super.onStop();
  }

  @Override
  public void finish() {
    // On older platforms only the window content is cleared. Otherwise the WebView is detached
    // from the bridge and client, destroyed and set to null, which the posted onPageFinished work
    // checks for.
    if (!NetworkUtil2.isAtLeastHoneycomb()) {
      ViewGroup view = (ViewGroup) getWindow().getDecorView();
      view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
      view.removeAllViews();
    } else if (mWebView != null) {
      mWebView.getSettings().setDisplayZoomControls(false);

      mWebView.removeAllViews();
      mWebView.removeJavascriptInterface("Android");
      mWebView.setWebViewClient(null);
      mWebView.destroy();
      mWebView = null;
    }

    super.finish();
  }

  @Override
  public String getUrl() {
    if (ksUrl != null) {
      return ksUrl;
    } else {
      return "ks://webview";
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key uses the same rules as the left action bar button, and other keys go to the
    // default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(backUrl)) {
      mWebView.loadUrl(backUrl);
      backUrl = null;
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_BACK && !finishOnBack && mWebView.canGoBack()) {
      mWebView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  protected String getInitialUrl() {
    return getIntent().getStringExtra(KEY_URL);
  }

  /**
   * Script methods are not called on the UI thread, so view and WebView work is posted with
   * runOnUiThread.
   */
  @JavascriptInterface
  public void gotoPrePage() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!TextUtils.isEmpty(backUrl)) {
          mWebView.loadUrl(backUrl);
          backUrl = null;
          return;
        }
        // With no backUrl, back is forced to close the page rather than go through history.
        finishOnBack = true;
        onBackPressed();
      }
    });
  }

  @JavascriptInterface
  public void leave() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        finish();
      }
    });
  }

  @JavascriptInterface
  public void setLeftBtnVisible(final boolean visible) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // INVISIBLE keeps the left button's space in the layout when hidden.
        View btn = findViewById(R.id.kg);
        btn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
      }
    });
  }

  @JavascriptInterface
  public void setFinishWhenBackBtnClicked(boolean finish) {
    // Sets the flag directly on the calling thread, without posting to the UI thread.
    finishOnBack = finish;
  }

  @JavascriptInterface
  public void setRightBtn(final String text, final String rightBtnUrl) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The url is stored even when empty text hides the button.
        WebViewActivity.this.rightBtnUrl = rightBtnUrl;

        if (StringUtils.isEmpty(text)) {
          rightButton.setVisibility(View.INVISIBLE);
        } else {
          rightButton.setVisibility(View.VISIBLE);
          rightButton.setText(text);
        }
      }
    });
  }

  /**
   * Sets the one-shot back target without changing finishOnBack.
   */
  @JavascriptInterface
  public void popBackUrl(String url) {
    backUrl = url;
  }

  @JavascriptInterface
  public void popBackUrl(String url, boolean finishOnBack) {
    backUrl = url;
    this.finishOnBack = finishOnBack;
  }

  @JavascriptInterface
  public void setTitle(final String title) {
    IdGenerator.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Storing mTitle stops onPageFinished from replacing this title with the page's own.
        mTitle = title;
        actionBar.setTitle(title);
      }
    });
  }

  /**
   * Rebuilds all cookies for the initial url's host: existing cookies are removed, then each
   * common request parameter plus token, os and client_key is set as a name=value cookie before
   * syncing.
   */
  private void syncCookies() {
    CookieSyncManager.createInstance(mWebView.getContext());
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.removeAllCookie();
    cookieManager.setAcceptCookie(true);
    Map<String, String> cookieMap = RequestQueueProvider.getCommonParams();
    // Writes into the map returned by getCommonParams before it is turned into cookies.
    cookieMap.put("token", App.entityInfo.getToken());
    cookieMap.put("os", "android");
    cookieMap.put("client_key", "YOUR_CLIENT_KEY");
    // Cookies are set only for the host of the initial url, not for hosts reached later by
    // navigation.
    String domain = Uri.parse(getInitialUrl()).getHost();
    String cookie;
    for (String key : cookieMap.keySet()) {
      cookie = key + "=" + cookieMap.get(key);
      cookieManager.setCookie(domain, cookie);
    }
    cookieManager.setCookie(domain, "HttpOnly");
    CookieSyncManager.getInstance().sync();
  }
}
