/*
 * Passes a row click to params.itemClickListener with the dialog and position, then dismisses the
 * dialog unless keepShowingOnClick is set.
 */
package com.velbeno.gifshow.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final AlertParams params;
    final AlertController controller;
    ItemClickListener(AlertParams params, AlertController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The click is reported to the instrumentation agent before any handling.
        VdsAgent.onItemClick(this, parent, v, position, id);
        // itemClickListener must be set, or this throws a NullPointerException.
        params.itemClickListener.onClick(controller.dialog, position);
        if (!params.keepShowingOnClick) {
            controller.dialog.dismiss();
        }
    }
}
