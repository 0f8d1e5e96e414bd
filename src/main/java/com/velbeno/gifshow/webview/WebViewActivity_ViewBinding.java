/*
 * ButterKnife binder for WebViewActivity. The constructor finds each required view, casts it to
 * its field type and stores it. Only the right button gets a debouncing click listener, which
 * calls clickRightButton. unbind nulls the fields, detaches that listener, and throws if run a
 * second time.
 */
package com.velbeno.gifshow.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.gifshow.widget.KwaiActionBar;

public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity target;
    private View rightButtonView;

    public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
        this.target = target;
        target.mWebView = Utils.findRequiredViewAsType(source, 2131495943, "field 'mWebView'", WebView.class);
        target.mRightTv = Utils.findRequiredViewAsType(source, 2131495061, "field 'mRightTv'", TextView.class);
        target.mLeftTv = Utils.findRequiredViewAsType(source, 2131495066, "field 'mLeftTv'", TextView.class);
        // The right button is found as a plain View and cast separately, because the View is kept
        // for unbind while the field needs an ImageButton.
        View view = Utils.findRequiredView(source, 2131494553, "field 'mRightButton' and method 'clickRightButton'");
        target.mRightButton = Utils.castView(view, 2131494553, "field 'mRightButton'", ImageButton.class);
        this.rightButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.clickRightButton();
            }
        });
        target.mLeftButton = Utils.findRequiredViewAsType(source, 2131494552, "field 'mLeftButton'", ImageButton.class);
        target.mActionBar = Utils.findRequiredViewAsType(source, 2131493045, "field 'mActionBar'", KwaiActionBar.class);
    }

    @Override
    public void unbind() {
        WebViewActivity target = this.target;
        // target is cleared just after this check, so the exception marks a repeated unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mWebView = null;
        target.mRightTv = null;
        target.mLeftTv = null;
        target.mRightButton = null;
        target.mLeftButton = null;
        target.mActionBar = null;
        this.rightButtonView.setOnClickListener(null);
        this.rightButtonView = null;
    }
}
