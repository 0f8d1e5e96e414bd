/*
 * Binds a cursor to checkable rows: the column indexes are resolved once in the constructor, each
 * new row is inflated from the controller's checkbox layout, and binding sets the label and the
 * list's check state.
 */
package com.velbeno.gifshow.widget.dialog;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.ListView;

final class CheckableCursorAdapter extends CursorAdapter {
    private final int checkedColumnIndex;

    private final int labelColumnIndex;
    final AlertParams params;
    final ListView listView;
    final AlertController controller;
    CheckableCursorAdapter(AlertParams params, Context context, Cursor cursor,
                                  ListView listView, AlertController controller) {
        // Passing false turns off automatic requery.
        super(context, cursor, false);
        this.params = params;
        this.listView = listView;
        this.controller = controller;
        final Cursor c = getCursor();
        // getColumnIndexOrThrow fails construction with IllegalArgumentException if a column name
        // is absent.
        labelColumnIndex = c.getColumnIndexOrThrow(params.labelColumn);
        checkedColumnIndex = c.getColumnIndexOrThrow(params.checkedColumn);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        final CheckedTextView text = (CheckedTextView) view.findViewById(android.R.id.text1);
        text.setText(cursor.getString(labelColumnIndex));
        // Only a value of exactly 1 checks the row; any other value unchecks it.
        listView.setItemChecked(cursor.getPosition(), cursor.getInt(checkedColumnIndex) == 1);
    }

    @Override
    public final View newView(Context context, Cursor cur, ViewGroup parent) {
        return params.inflater.inflate(controller.checkboxLayoutRes, parent, false);
    }
}
