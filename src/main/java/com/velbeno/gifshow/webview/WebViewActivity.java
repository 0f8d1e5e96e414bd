/*
 * Activity that hosts one web page. onCreate binds the views, picks the left icon from the
 * left_top_btn_type extra, loads the web_url extra, and 500 ms later shows an optional toast. The
 * web view's resume, pause and destroy follow the activity's lifecycle. IntentBuilder writes the
 * extras this activity reads, and any other extra, such as SHOW_TOAST, must be added to the intent
 * by hand.
 */
package com.velbeno.gifshow.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.async.BaseTask;

import java.io.Serializable;

public class WebViewActivity extends GifshowActivity {
    @BindView(R.id.web_view_action_bar)
    protected KwaiActionBar mActionBar;
    @BindView(R.id.web_view_left_btn)
    protected ImageButton mLeftButton;
    @BindView(R.id.web_view_left_tv)
    protected TextView mLeftTv;
    @BindView(R.id.web_view_right_btn)
    protected ImageButton mRightButton;
    @BindView(R.id.web_view_right_tv)
    protected TextView mRightTv;
    @BindView(R.id.web_view_web)
    public WebView mWebView;

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);
        ButterKnife.bind(this);
        // Only the exact value close selects the close icon; any other value, including null,
        // shows the back icon.
        this.mLeftButton.setImageResource(TextUtils.equals(getLeftTopBtnType(), "close") ? R.drawable.web_view_nav_close : R.drawable.web_view_nav_back);
        this.mWebView.loadUrl(getIntent().getStringExtra("web_url"));
        // The toast appears half a second after loading starts, and only for non-empty text.
        HandlerUtils.postDelayed(new BaseTask() {
            @Override
            protected final void doRun() {
                String toastString = WebViewActivity.this.getIntent().getStringExtra("SHOW_TOAST");
                if (!TextUtils.isEmpty(toastString)) {
                    ToastUtil.info(toastString);
                }
            }
        }, 500L);
    }

    @OnClick({R.id.web_view_right_btn})
    void clickRightButton() {
        // In close mode the button always exits. Otherwise it walks back through page history and
        // exits once no history remains.
        if (TextUtils.equals(getLeftTopBtnType(), "close")) {
            finish();
        } else if (!this.mWebView.canGoBack()) {
            finish();
        } else {
            this.mWebView.goBack();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy and the field is nulled, so later code
        // here cannot reach the destroyed view.
        this.mWebView.destroy();
        this.mWebView = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mWebView.onResume();
    }

    @Override
    protected void onPause() {
        // Pausing the web view before the activity mirrors onResume, which resumes it after, so
        // the page stays paused whenever the activity is.
        this.mWebView.onPause();
        super.onPause();
    }

    @Override
    public final String getPageName() {
        return TextUtils.isEmpty(getPageUriExtra()) ? "ks://webview" : getPageUriExtra();
    }

    private String getPageUriExtra() {
        return getIntent() == null ? null : getIntent().getStringExtra("page_uri");
    }

    public final String getLeftTopBtnType() {
        return getIntent().getStringExtra("left_top_btn_type");
    }

    public static final class IntentBuilder {
        public String leftTopBtnType;
        private final Class<? extends WebViewActivity> mClazz;
        private final Context mContext;
        public Serializable extra;
        public String pageUri;
        private final String mUrl;

        public IntentBuilder(Context context, String url) {
            this(context, WebViewActivity.class, url);
        }

        public IntentBuilder(Context context, Class<? extends WebViewActivity> clazz, String url) {
            this.mContext = context;
            this.mClazz = clazz;
            this.mUrl = url;
            // Defaults to back. Setting the public field to close before buildIntent makes the
            // activity open in close mode.
            this.leftTopBtnType = "back";
        }

        public final Intent buildIntent() {
            Intent intent = new Intent(this.mContext, this.mClazz);
            // These keys must match the ones the activity reads. Fields left null are written as
            // null extras.
            intent.putExtra("web_url", this.mUrl);
            intent.putExtra("page_uri", this.pageUri);
            intent.putExtra("extra", this.extra);
            intent.putExtra("left_top_btn_type", this.leftTopBtnType);
            return intent;
        }
    }
}
