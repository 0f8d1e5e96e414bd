/*
 * WebView set up for app pages. The constructor configures JavaScript, zoom, storage and file
 * access, appends an app token to the user agent, and attaches the client, chrome client, download
 * listener and a JavaScript bridge named Kwai. It also lays a thin progress bar over the page.
 * Four flags let the loaded page take over the title, the top buttons and the back key, and both
 * loadUrl overloads and goBack clear them. A ContentLayoutHelper's layout listener is added on
 * attach and removed on detach, and destroy detaches callbacks and the bridge before the base
 * destroy.
 */
package com.velbeno.gifshow.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.retrofit.tools.WebTools;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.DebugFlags;
import com.velbeno.utility.utils.ConnectivityUtils;

import java.util.Map;

public class KwaiWebView extends WebView {
    private OnBackPressedListener onBackPressedListener;
    private ProgressBar progressBar;
    boolean jsTitleEnabled = false;
    boolean jsTopLeftEnabled = false;
    boolean jsTopRightEnabled = false;
    /**
     * onKeyDown reads only this flag. A page gets the back key only when the flag is true and a
     * back listener is set.
     */
    private boolean jsPhysicalBackEnabled = false;
    private ContentLayoutHelper layoutHelper;

    public KwaiWebView(Context context) {
        this(context, null);
    }

    public KwaiWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KwaiWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setSupportZoom(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setAllowFileAccess(false);
        // Appends one app token to the default agent, for example " Kwai/" plus
        // GifshowApplication.VERSION.
        getSettings().setUserAgentString(getSettings().getUserAgentString() + getUserAgentString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The cache mode is chosen once, at construction, from the connectivity at that moment.
        // Later connectivity changes do not update it.
        if (ConnectivityUtils.isNetworkConnected(GifshowApplication.getAppContext())) {
            getSettings().setCacheMode(-1);
        } else {
            getSettings().setCacheMode(1);
        }
        // The context must be a WebViewActivity, because each of these casts throws otherwise. The
        // same activity is handed to the client, the chrome client, the download listener and the
        // bridge.
        setWebViewClient(new ActivityWebViewClient((WebViewActivity) getContext()));
        setWebChromeClient(new ActivityChromeClient((WebViewActivity) getContext()));
        setDownloadListener(new ActivityDownloadListener((WebViewActivity) getContext()));
        addJavascriptInterface(new JsBridge((WebViewActivity) getContext()), "Kwai");
        if (DebugFlags.DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWebContentsDebuggingEnabled(true);
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus(130);
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                // Action codes 0 and 1 take focus and then fall through to default. Every action
                // returns false, so the WebView still handles the touch itself.
                switch (event.getAction()) {
                    case 0:
                    case 1:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                    default:
                        return false;
                }
            }
        });
        // The bar is a child of the WebView, full width and 3 dp tall. Its maximum of 100 makes
        // setProgress take percentages.
        this.progressBar = new ProgressBar(getContext(), null, 16842872);
        this.progressBar.setProgressDrawable(getResources().getDrawable(2131297608));
        this.progressBar.setMax(100);
        addView(this.progressBar, new ViewGroup.LayoutParams(-1, ViewUtils.dpToPx(GifshowApplication.getAppContext(), 3.0f)));
        WebViewInitializer.init(this);
        // Created last; the attach and detach callbacks below dereference it.
        this.layoutHelper = new ContentLayoutHelper((Activity) context);
    }

    private String getUserAgentString() {
        return DebugFlags.LITE ? " Kwai_Lite/" + GifshowApplication.appVersion : GifshowApplication.isPro() ? " Kwai_Pro/" + GifshowApplication.appVersion : " Kwai/" + GifshowApplication.appVersion;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A page that enabled physical back handles it; otherwise the view
        // steps back through history, and only then does the default apply.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.jsPhysicalBackEnabled && this.onBackPressedListener != null) {
            this.onBackPressedListener.onBackPressed();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ContentLayoutHelper helper = this.layoutHelper;
        // The content view is looked up again on each attach. Removing the old listener before
        // adding it keeps repeated attaches from registering it twice.
        helper.contentView = helper.activity.findViewById(android.R.id.content);
        if (helper.contentView != null) {
            if (helper.layoutListener != null) {
                helper.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(helper.layoutListener);
            }
            helper.contentView.getViewTreeObserver().addOnGlobalLayoutListener(helper.layoutListener);
            helper.layoutParams = helper.contentView.getLayoutParams();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ContentLayoutHelper helper = this.layoutHelper;
        // Removal is skipped when attach found no content view.
        if (helper.contentView != null) {
            helper.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(helper.layoutListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moving the params to the scroll offset keeps the bar at the top-left of the visible
        // area. Scrolled to (0, 400), the bar is placed at y 400 instead of scrolling away.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        this.progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting a text editor lets the input method connect to this view, which text fields
        // inside pages rely on.
        return true;
    }

    @Override
    public void loadUrl(String url) {
        // The URL is resolved first, and the flags are cleared so the new page starts without the
        // previous page's title, button or back-key control.
        String rUrl = WebTools.resolveUrl(url);
        resetJsFlags();
        super.loadUrl(rUrl);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        String rUrl = WebTools.resolveUrl(url);
        resetJsFlags();
        super.loadUrl(rUrl, additionalHttpHeaders);
    }

    @Override
    public void goBack() {
        // Going back to an earlier page also clears the flags, so that page must turn them on
        // again.
        resetJsFlags();
        super.goBack();
    }

    @Override
    public void destroy() {
        // The bridge and loading stop first, and the callbacks are cleared so nothing reaches the
        // activity. Then the view leaves its parent, which is cast to ViewGroup and so must be
        // present.
        removeJavascriptInterface("Kwai");
        stopLoading();
        setWebViewClient(null);
        setWebChromeClient(null);
        setDownloadListener(null);
        ((ViewGroup) getParent()).removeView(this);
        removeAllViews();
        destroyDrawingCache();
        clearHistory();
        super.destroy();
    }

    private void resetJsFlags() {
        this.jsTitleEnabled = false;
        this.jsTopLeftEnabled = false;
        this.jsTopRightEnabled = false;
        this.jsPhysicalBackEnabled = false;
    }

    public void setJsSetTitle(boolean enabled) {
        this.jsTitleEnabled = enabled;
    }

    public void setJsSetTopLeftButton(boolean enabled) {
        this.jsTopLeftEnabled = enabled;
    }

    public void setJsSetTopRightButton(boolean enabled) {
        this.jsTopRightEnabled = enabled;
    }

    public void setJsSetPhysicalBack(boolean enabled) {
        this.jsPhysicalBackEnabled = enabled;
    }

    public void setProgress(int progress) {
        // Values run from 0 to 100, matching the maximum set in the constructor.
        this.progressBar.setProgress(progress);
    }

    public void setProgressVisibility(int visibility) {
        ViewUtils.setVisibilityAnimated(this.progressBar, visibility, getResources().getInteger(17694720));
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }
}
