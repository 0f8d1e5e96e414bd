/*
 * Cursor-backed multi-choice adapter: each row shows the label column, and its checked state comes
 * from the checked column.
 */
package com.velbeno.gifshow.widget.alert;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.ListView;

final class CursorCheckedAdapter extends CursorAdapter {
    final AlertController.AlertParams params;
    final ListView listView;
    final AlertController controller;
    private final int labelColumnIndex;
    private final int isCheckedColumnIndex;
    /**
     * False turns off automatic requery. getColumnIndexOrThrow throws if AlertParams names a
     * column the cursor lacks.
     */
    CursorCheckedAdapter(AlertController.AlertParams params, Context context, Cursor cursor, ListView listView, AlertController controller) {
        super(context, cursor, false);
        this.params = params;
        this.listView = listView;
        this.controller = controller;
        Cursor cur = this.getCursor();
        this.labelColumnIndex = cur.getColumnIndexOrThrow(this.params.labelColumn);
        this.isCheckedColumnIndex = cur.getColumnIndexOrThrow(this.params.isCheckedColumn);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        ((CheckedTextView)view.findViewById(android.R.id.text1)).setText(cursor.getString(this.labelColumnIndex));
        // Only exactly 1 counts as checked, so 0 or 2 leave the row unchecked. The cursor position
        // serves as the list position.
        this.listView.setItemChecked(cursor.getPosition(), cursor.getInt(this.isCheckedColumnIndex) == 1);
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Not attached here; the ListView attaches the row itself.
        return this.params.inflater.inflate(this.controller.layoutMultiChoiceItem, parent, false);
    }
}
