package com.velbeno.gifshow.webview;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.velbeno.utility.AppUtils;

import java.io.Serializable;

/**
 * One call of the page's JS bridge: the JSON params are read into the task's params class and
 * handled on the main thread; callJs answers the page's callback function with a JSON result.
 */
public abstract class JsTask implements Runnable {
    private static final Gson GSON = new Gson();
    protected final WebViewActivity mActivity;
    private final Class<? extends Serializable> mParamsClass;
    private Serializable mParams;

    public JsTask(WebViewActivity activity) {
        this(activity, null);
    }

    public JsTask(WebViewActivity activity, Class<? extends Serializable> paramsClass) {
        this.mActivity = activity;
        this.mParamsClass = paramsClass;
    }

    public abstract void handleParams(Serializable params);

    /**
     * Params that do not parse are dropped with the call.
     */
    public final void invoke(String params) {
        try {
            this.mParams = TextUtils.isEmpty(params) || this.mParamsClass == null ? null : GSON.fromJson(params, this.mParamsClass);
        } catch (RuntimeException e) {
            return;
        }
        AppUtils.runOnMainThread(this);
    }

    /**
     * As invoke, for calls that answer: without a callback name there is no one to answer, and
     * the call is dropped.
     */
    public final void invokeWithCallback(String params) {
        try {
            this.mParams = GSON.fromJson(params, this.mParamsClass == null ? JsCallbackParams.class : this.mParamsClass);
        } catch (RuntimeException e) {
            return;
        }
        if (this.mParams instanceof JsCallbackParams && !TextUtils.isEmpty(((JsCallbackParams) this.mParams).mCallback)) {
            AppUtils.runOnMainThread(this);
        }
    }

    @Override
    public void run() {
        if (!this.mActivity.isFinishing()) {
            handleParams(this.mParams);
        }
    }

    public final void callJs(String callback, Object result) {
        final String script = "javascript:" + callback + "(" + GSON.toJson(result) + ")";
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (JsTask.this.mActivity.mWebView != null) {
                    JsTask.this.mActivity.mWebView.loadUrl(script);
                }
            }
        });
    }
}
