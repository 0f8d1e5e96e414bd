/*
 * Handles a click on the dialog's positive button by walking that button's action list in order.
 * JS callback actions call the page function named by the URL, and web actions load the URL in the
 * host web view. Any other action type is routed through ActionRouter.
 */
package com.velbeno.gifshow.webview;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.velbeno.gifshow.model.Action;
import com.velbeno.gifshow.model.ActionType;
import com.velbeno.gifshow.util.ActionRouter;
import com.velbeno.gifshow.webview.jsmodel.ui.JsDialogParams;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final ShowDialogTask task;
    final JsDialogParams params;

    PositiveClickListener(ShowDialogTask showDialogTask, JsDialogParams jsDialogParams) {
        this.task = showDialogTask;
        this.params = jsDialogParams;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.params.mPositiveButton.mActions != null) {
            for (Action action : this.params.mPositiveButton.mActions) {
                // An action with no URL or no type is ignored and the next one still runs; a null
                // list means nothing runs.
                if (!(TextUtils.isEmpty(action.mUrl) || action.mActionType == null)) {
                    if (action.mActionType == ActionType.JS_CALLBACK) {
                        if (!TextUtils.isEmpty(action.mUrl)) {
                            this.task.callJs(action.mUrl, null);
                        }
                    } else if (action.mActionType == ActionType.WEB) {
                        this.task.bridge.activity.mWebView.loadUrl(action.mUrl);
                    } else {
                        ActionRouter.handleAction(this.task.bridge.activity, action, null);
                    }
                }
            }
        }
    }
}
