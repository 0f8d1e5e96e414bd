/*
 * Forwards a back-key press on the web view to the page by calling the script named in mOnClick,
 * with no result, through the task that installed this listener.
 */
package com.velbeno.gifshow.webview;

import com.velbeno.gifshow.webview.jsmodel.ui.JsPhysicalBackButtonParams;

final class PhysicalBackListener implements KwaiWebView.OnBackPressedListener {
    final PhysicalBackButtonTask task;
    final JsPhysicalBackButtonParams params;

    PhysicalBackListener(PhysicalBackButtonTask physicalBackButtonTask, JsPhysicalBackButtonParams jsPhysicalBackButtonParams) {
        this.task = physicalBackButtonTask;
        this.params = jsPhysicalBackButtonParams;
    }

    @Override
    public final void onBackPressed() {
        this.task.callJs(this.params.mOnClick, null);
    }
}
