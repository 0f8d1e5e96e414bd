/*
 * Runs a web-based login for an external platform inside a WebView and finishes when the
 * platform's web step is done. onCreate resolves the platform from the last path segment of the
 * launching URI and configures the WebView. It installs a WebViewClient that decides by auth type
 * whether navigation may proceed, and a WebChromeClient that turns JS alerts and confirms into
 * native dialogs. onStart loads the platform's auth URL. When the client sees the web step end, it
 * calls startAuthTask, which checks success off the main thread and finishes with RESULT_OK.
 */
package com.velbeno.gifshow.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.share.ShareAuthInfo;
import com.velbeno.gifshow.share.ShareRegistry;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.util.ActivityThemeUtil;
import com.velbeno.gifshow.util.DialogHelper;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.Log;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;

public class WebAuthActivity extends BaseActivity {
    LoginPlatform loginPlatform;
    ProgressBar progressBar;
    WebView webView;
    private WebViewClient webViewClient;

    @Override
    public String getUrl() {
        return "ks://webauth" + (this.loginPlatform == null ? "" : "/" + this.loginPlatform.getName().toLowerCase());
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityThemeUtil.applyTheme(this);
        setContentView(R.layout.j0);
        enableStatusBarTint();
        // The launching Intent must carry a data URI, since the platform key is read from its last
        // path segment.
        this.loginPlatform = ShareRegistry.newLoginAdapter(getIntent().getData().getLastPathSegment(), this);
        // Calling finish() inside onCreate skips onStart and onStop. Their cast of loginPlatform
        // and their use of webView and progressBar are therefore never reached for an unsupported
        // platform.
        if (this.loginPlatform == null || !(this.loginPlatform instanceof ShareAuthInfo)) {
            finish();
            return;
        }
        KwaiActionBar actionBar = (KwaiActionBar) findViewById(R.id.bm);
        actionBar.setBarWithTitle(R.drawable.pz, R.drawable.qi, getString(R.string.km, new Object[]{this.loginPlatform.getDisplayName(getResources())}));
        // The right button reloads the auth page.
        actionBar.rightClickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                WebAuthActivity.this.webView.reload();
            }
        };
        this.webView = (WebView) findViewById(R.id.kj);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setSupportZoom(true);
        this.progressBar = (ProgressBar) findViewById(R.id.ib);
        this.webViewClient = new WebViewClient() {
            // authStarted lets the auth task start at most once, and once set it blocks every
            // later navigation in shouldOverrideUrlLoading. errorShown records that the single
            // retry has already been used.
            private boolean authStarted = false;
            private boolean errorShown = false;

            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // With auth type 2, the first page start launches the auth task instead of showing
                // the progress bar. For other types, the bar stays visible until onPageFinished
                // hides it. Any throwable here, including a failed cast, is only logged.
                if (!this.authStarted) {
                    try {
                        if (((ShareAuthInfo) WebAuthActivity.this.loginPlatform).getAuthType() == 2) {
                            this.authStarted = true;
                            WebAuthActivity.this.startAuthTask();
                        } else {
                            WebAuthActivity.this.progressBar.setVisibility(View.VISIBLE);
                        }
                    } catch (Throwable e) {
                        StatLogger.logException("pagestart", e);
                    }
                }
            }

            @Override
            public final void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On the second error, the progress bar is hidden and the error description is
                // shown in a dialog whose button ends the screen with RESULT_CANCELED.
                if (this.errorShown) {
                    try {
                        WebAuthActivity.this.progressBar.setVisibility(View.GONE);
                    } catch (Throwable e) {
                        e.getMessage();
                        Log.logStackTrace();
                    }
                    DialogHelper.newBuilder(WebAuthActivity.this).setTitle(R.string.g3).setMessage(description).setPositiveButton(R.string.ng, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            WebAuthActivity.this.setResult(Activity.RESULT_CANCELED);
                            WebAuthActivity.this.finish();
                        }
                    }).show();
                    return;
                }
                // The first failure is retried once after a short delay.
                this.errorShown = true;
                // failingUrl is declared final so this Runnable can reload it 1000 ms later,
                // posted through the WebView.
                WebAuthActivity.this.webView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            WebAuthActivity.this.webView.loadUrl(failingUrl);
                        } catch (Throwable e) {
                            e.getMessage();
                            Log.logStackTrace();
                        }
                    }
                }, 1000);
            }

            @Override
            public final void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                try {
                    // Delegates to the default WebViewClient handling, which cancels the load; any
                    // throwable is logged under "sslerror".
                    super.onReceivedSslError(view, handler, error);
                } catch (Throwable e) {
                    StatLogger.logException("sslerror", e);
                }
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Once the auth task has begun, every navigation is consumed, so the page cannot
                // move on while the task runs.
                if (this.authStarted) {
                    return true;
                }
                try {
                    // Returning false lets the WebView load the URL itself, while true consumes
                    // it. Type 0 lets every link load, type 1 stops all of them, and type 2 treats
                    // the first navigation as the end of the web step and starts the auth task.
                    // Any other type, or a throwable, falls through to the default decision.
                    int authType = ((ShareAuthInfo) WebAuthActivity.this.loginPlatform).getAuthType();
                    if (authType == 0) {
                        return false;
                    }
                    if (authType == 1) {
                        return true;
                    }
                    if (authType == 2) {
                        this.authStarted = true;
                        WebAuthActivity.this.startAuthTask();
                        return true;
                    }
                } catch (Throwable e) {
                    StatLogger.logException("checkshouldoverride", e);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    WebAuthActivity.this.progressBar.setVisibility(View.GONE);
                } catch (Throwable e) {
                }
            }
        };
        this.webView.setWebViewClient(this.webViewClient);
        VdsAgent.setWebChromeClient(this.webView, new WebChromeClient() {
            @Override
            public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true means the page's alert stays paused until result.confirm() runs,
                // so both the button and cancelling the dialog confirm it.
                DialogHelper.newBuilder(WebAuthActivity.this).setMessage(message).setCancelable(true).setPositiveButton(R.string.ng, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        result.confirm();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface dialog) {
                        result.confirm();
                    }
                }).show();
                return true;
            }

            @Override
            public final boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // The positive button confirms, while the negative button and cancelling the
                // dialog both call result.cancel(). The page's confirm() therefore sees true only
                // when the positive button is pressed.
                DialogHelper.newBuilder(WebAuthActivity.this).setMessage(message).setCancelable(true).setPositiveButton(R.string.ng, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        result.confirm();
                    }
                }).setNegativeButton(R.string.dm, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        result.cancel();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                }).show();
                return true;
            }
        });
    }

    protected final void startAuthTask() {
        // The background step reports the outcome through the pending-activity toast and error
        // helpers, because this activity finishes as soon as the task ends.
        new ProgressTask<Void, Boolean>(this) {
            @Override
            protected final Boolean doInBackground(Void... params) {
                try {
                    if (((ShareAuthInfo) WebAuthActivity.this.loginPlatform).isAuthSuccessful()) {
                        ToastUtil.notifyInPendingActivity(null, R.string.kl, new Object[0]);
                    } else {
                        ToastUtil.alertInPendingActivity(null, R.string.g5, WebAuthActivity.this.getString(R.string.k7));
                    }
                } catch (Throwable e) {
                    // The log tag is "invokeauthfinish" followed by the platform name, for example
                    // "invokeauthfinishFoo" for a platform named "Foo".
                    StatLogger.logException("invokeauthfinish" + WebAuthActivity.this.loginPlatform.getName(), e);
                    ErrorHandler.handleErrorInPendingActivity(WebAuthActivity.this, e);
                }
                // The returned value is always false and no branch here depends on it.
                // onPostExecute and onCancelled both set RESULT_OK and finish, so the caller gets
                // RESULT_OK whether the check succeeded, failed or threw.
                return Boolean.valueOf(false);
            }

            @Override
            public final void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                WebAuthActivity.this.setResult(Activity.RESULT_OK);
                WebAuthActivity.this.finish();
            }

            @Override
            protected final void onCancelled(Boolean result) {
                super.onCancelled(result);
                WebAuthActivity.this.setResult(Activity.RESULT_OK);
                WebAuthActivity.this.finish();
            }
        }.execute(new Void[0]);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs each time the activity becomes visible, so returning from the background
        // reloads the auth page from its start URL. The cast relies on the instanceof check in
        // onCreate having passed.
        this.webView.loadUrl(((ShareAuthInfo) this.loginPlatform).getAuthUrl());
    }

    @Override
    public void onStop() {
        try {
            // stopLoading is wrapped so that a WebView failure cannot keep the progress bar from
            // being hidden or super.onStop() from running.
            this.webView.stopLoading();
        } catch (Throwable e) {
            e.getMessage();
            Log.logStackTrace();
        }
        this.progressBar.setVisibility(View.GONE);
        super.onStop();
    }
}
