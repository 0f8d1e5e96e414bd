/*
 * Calls the page script named in mOnClick, with no result, when the left title-bar button or text
 * is tapped; TopLeftButtonTask sets one instance on both views.
 */
package com.velbeno.gifshow.webview;

import android.view.View;

import com.velbeno.gifshow.webview.jsmodel.ui.JsPageButtonParams;

final class TopLeftButtonClickListener implements View.OnClickListener {
    final TopLeftButtonTask task;
    final JsPageButtonParams params;

    TopLeftButtonClickListener(TopLeftButtonTask topLeftButtonTask, JsPageButtonParams jsPageButtonParams) {
        this.task = topLeftButtonTask;
        this.params = jsPageButtonParams;
    }

    @Override
    public final void onClick(View view) {
        this.task.callJs(this.params.mOnClick, null);
    }
}
