/*
 * Array adapter that copies params.checkedItems into the list's check state as each row view is
 * produced.
 */
package com.velbeno.gifshow.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

final class CheckedItemAdapter extends ArrayAdapter<CharSequence> {
    final AlertParams params;
    final ListView listView;
    CheckedItemAdapter(AlertParams params, Context context, int resId,
                              CharSequence[] objects, ListView listView) {
        super(context, resId, android.R.id.text1, objects);
        this.params = params;
        this.listView = listView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // A null array leaves the checks alone; only true entries are applied, so a false entry
        // never clears a check already on the list, and checkedItems must cover every position.
        if (params.checkedItems != null) {
            boolean isItemChecked = params.checkedItems[position];
            if (isItemChecked) {
                listView.setItemChecked(position, true);
            }
        }
        return view;
    }
}
