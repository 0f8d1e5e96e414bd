/*
 * Handles a click on a multi-choice row by recording the list's check state for that position and
 * reporting it to params.multiChoiceClickListener with the dialog.
 */
package com.velbeno.gifshow.widget.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final AlertParams params;
    final ListView listView;
    final AlertController controller;
    MultiChoiceItemClickListener(AlertParams params, ListView listView,
                                        AlertController controller) {
        this.params = params;
        this.listView = listView;
        this.controller = controller;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        VdsAgent.onItemClick(this, parent, v, position, id);
        // Reads the check state the list holds when the click arrives, keeping checkedItems in
        // step for CheckedItemAdapter.
        if (params.checkedItems != null) {
            params.checkedItems[position] = listView.isItemChecked(position);
        }
        // multiChoiceClickListener must be set, otherwise this throws.
        params.multiChoiceClickListener.onClick(controller.dialog, position,
                listView.isItemChecked(position));
    }
}
