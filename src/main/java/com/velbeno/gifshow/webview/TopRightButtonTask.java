/*
 * Configures the right side of the title bar, an image button and a text view, from the page's
 * params. Hidden, icon or text is chosen in that order, and a tap listener is set or cleared.
 * Finally the web view is flagged that the page set this button.
 */
package com.velbeno.gifshow.webview;

import android.text.TextUtils;
import android.view.View;

import com.velbeno.gifshow.webview.jsmodel.ui.JsPageButtonParams;

import java.io.Serializable;

final class TopRightButtonTask extends JsTask {
    final JsBridge bridge;

    TopRightButtonTask(JsBridge jsBridge, WebViewActivity webViewActivity) {
        super(webViewActivity, JsPageButtonParams.class);
        this.bridge = jsBridge;
    }

    @Override
    public final void handleParams(Serializable serializableParams) {
        JsPageButtonParams buttonParams = (JsPageButtonParams) serializableParams;
        // A missing show flag counts as hide here, unlike the left button, where it means show.
        if (buttonParams.mShow == null || !buttonParams.mShow.booleanValue()) {
            this.bridge.activity.mRightTv.setVisibility(View.INVISIBLE);
            this.bridge.activity.mRightButton.setVisibility(View.INVISIBLE);
        } else {
            // An icon takes precedence over text when both are present.
            if (buttonParams.mIcon != null) {
                this.bridge.activity.mRightButton.setVisibility(View.VISIBLE);
                this.bridge.activity.mRightTv.setVisibility(View.INVISIBLE);
                this.bridge.activity.mRightButton.setImageResource(buttonParams.mIcon.mIconId);
            } else if (TextUtils.isEmpty(buttonParams.mText)) {
                this.bridge.activity.mRightTv.setVisibility(View.INVISIBLE);
                this.bridge.activity.mRightButton.setVisibility(View.INVISIBLE);
                // With show set but neither icon nor text, both views are hidden and the method
                // returns before the web view flag is set.
                return;
            } else {
                this.bridge.activity.mRightButton.setVisibility(View.INVISIBLE);
                this.bridge.activity.mRightTv.setVisibility(View.VISIBLE);
                this.bridge.activity.mRightTv.setText(buttonParams.mText);
            }
            // One listener serves both views; an empty onClick removes it from both.
            if (TextUtils.isEmpty(buttonParams.mOnClick)) {
                this.bridge.activity.mRightTv.setOnClickListener(null);
                this.bridge.activity.mRightButton.setOnClickListener(null);
            } else {
                TopRightButtonClickListener listener = new TopRightButtonClickListener(this, buttonParams);
                this.bridge.activity.mRightTv.setOnClickListener(listener);
                this.bridge.activity.mRightButton.setOnClickListener(listener);
            }
        }
        ((KwaiWebView) this.bridge.activity.mWebView).setJsSetTopRightButton(true);
    }
}
