/*
 * Runs the page script named in mOnClick, passing no result, when the right title-bar button or
 * its text is tapped; TopRightButtonTask puts one instance on both views.
 */
package com.velbeno.gifshow.webview;

import android.view.View;

import com.velbeno.gifshow.webview.jsmodel.ui.JsPageButtonParams;

final class TopRightButtonClickListener implements View.OnClickListener {
    final TopRightButtonTask task;
    final JsPageButtonParams params;

    TopRightButtonClickListener(TopRightButtonTask topRightButtonTask, JsPageButtonParams jsPageButtonParams) {
        this.task = topRightButtonTask;
        this.params = jsPageButtonParams;
    }

    @Override
    public final void onClick(View view) {
        this.task.callJs(this.params.mOnClick, null);
    }
}
