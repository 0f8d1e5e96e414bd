/*
 * Array adapter for multi-choice dialog lists that copies the checked flags from AlertParams into
 * the ListView as each row is built.
 */
package com.velbeno.gifshow.widget.alert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

final class CheckedArrayAdapter extends ArrayAdapter<CharSequence> {
    final AlertController.AlertParams params;
    final ListView listView;

    CheckedArrayAdapter(AlertController.AlertParams params, Context context, int layoutId, CharSequence[] items, ListView listView) {
        super(context, layoutId, android.R.id.text1, items);
        this.params = params;
        this.listView = listView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // This only ever checks rows, so a false entry leaves the ListView state as it was.
        // checkedItems must be at least as long as items.
        if(params.checkedItems != null && params.checkedItems[position]) {
            listView.setItemChecked(position, true);
        }

        return view;
    }
}
