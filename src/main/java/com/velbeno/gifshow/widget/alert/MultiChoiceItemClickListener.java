/*
 * Keeps AlertParams.checkedItems in step with the ListView after each tap and passes the new state
 * to the multi-choice listener.
 */
package com.velbeno.gifshow.widget.alert;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final AlertController.AlertParams params;
    final ListView listView;
    final AlertController controller;

    MultiChoiceItemClickListener(AlertController.AlertParams params, ListView listView, AlertController controller) {
        this.params = params;
        this.listView = listView;
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(this.params.checkedItems != null) {
            // Reads the state the ListView holds after the tap. Without an array, only the
            // listener is told.
            this.params.checkedItems[position] = this.listView.isItemChecked(position);
        }

        this.params.onMultiChoiceClickListener.onClick(this.controller.dialog, position, this.listView.isItemChecked(position));
    }
}
