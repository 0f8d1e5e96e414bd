/*
 * Passes a tapped position to the item listener, then dismisses the dialog unless keepDialogOpen
 * is set.
 */
package com.velbeno.gifshow.widget.alert;

import android.view.View;
import android.widget.AdapterView;

final class SingleChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final AlertController.AlertParams params;
    final AlertController controller;

    SingleChoiceItemClickListener(AlertController.AlertParams params, AlertController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        params.itemClickListener.onClick(controller.dialog, position);
        // The listener runs first, so it still sees the dialog showing.
        if(!params.keepDialogOpen) {
            controller.dialog.dismiss();
        }

    }
}
