/*
 * Configures the left side of the title bar, an image button and a text view, of which this task
 * shows at most one. The params choose visibility, icon or text, and the script run on tap.
 * Afterwards the web view is flagged that the page set this button.
 */
package com.velbeno.gifshow.webview;

import android.text.TextUtils;
import android.view.View;

import com.velbeno.gifshow.webview.jsmodel.ui.JsPageButtonParams;

import java.io.Serializable;

final class TopLeftButtonTask extends JsTask {
    final JsBridge bridge;

    TopLeftButtonTask(JsBridge jsBridge, WebViewActivity webViewActivity) {
        super(webViewActivity, JsPageButtonParams.class);
        this.bridge = jsBridge;
    }

    @Override
    public final void handleParams(Serializable serializableParams) {
        JsPageButtonParams buttonParams = (JsPageButtonParams) serializableParams;
        // Unlike the right button, a missing show flag means show, so a request without it keeps
        // the button visible.
        if (buttonParams.mShow == null) {
            buttonParams.mShow = Boolean.TRUE;
        }
        if (buttonParams.mShow.booleanValue()) {
            // Without icon and text the left button falls back to the back icon
            if (buttonParams.mIcon == null && TextUtils.isEmpty(buttonParams.mText)) {
                buttonParams.mIcon = JsPageButtonParams.Icon.BACK;
            }
            // When both an icon and text are given, the icon wins.
            if (buttonParams.mIcon != null) {
                this.bridge.activity.mLeftButton.setVisibility(View.VISIBLE);
                this.bridge.activity.mLeftTv.setVisibility(View.INVISIBLE);
                this.bridge.activity.mLeftButton.setImageResource(buttonParams.mIcon.mIconId);
            } else if (TextUtils.isEmpty(buttonParams.mText)) {
                this.bridge.activity.mLeftTv.setVisibility(View.INVISIBLE);
                this.bridge.activity.mLeftButton.setVisibility(View.INVISIBLE);
                return;
            } else {
                this.bridge.activity.mLeftButton.setVisibility(View.INVISIBLE);
                this.bridge.activity.mLeftTv.setVisibility(View.VISIBLE);
                this.bridge.activity.mLeftTv.setText(buttonParams.mText);
            }
            // The same listener goes on both views, so the tap works whichever one is visible; an
            // empty onClick clears both.
            if (TextUtils.isEmpty(buttonParams.mOnClick)) {
                this.bridge.activity.mLeftTv.setOnClickListener(null);
                this.bridge.activity.mLeftButton.setOnClickListener(null);
            } else {
                TopLeftButtonClickListener listener = new TopLeftButtonClickListener(this, buttonParams);
                this.bridge.activity.mLeftTv.setOnClickListener(listener);
                this.bridge.activity.mLeftButton.setOnClickListener(listener);
            }
        } else {
            // Hiding only makes both views invisible and leaves their current listeners in place.
            this.bridge.activity.mLeftTv.setVisibility(View.INVISIBLE);
            this.bridge.activity.mLeftButton.setVisibility(View.INVISIBLE);
        }
        ((KwaiWebView) this.bridge.activity.mWebView).setJsSetTopLeftButton(true);
    }
}
