/*
 * Forwards a tap on a dialog list row to the builder's click listener, then dismisses the dialog,
 * even when no listener is set.
 */
package com.velbeno.gifshow.util.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
  final Dialog dialog;
  final DialogBuilder builder;

  public ItemClickListener(DialogBuilder builder, Dialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
    if (this.builder.clickListener != null) {
      int itemId = this.builder.items.get(position).id;
      DialogInterface.OnClickListener listener = this.builder.clickListener;
      Dialog shownDialog = this.dialog;
      // Items with a resource id report that id instead of their position.
      if (itemId > 0) {
        // For example, tapping position 2 whose item has id -1 reports 2, while an item built from
        // a string resource reports that resource id.
        position = itemId;
      }

      listener.onClick(shownDialog, position);
    }

    this.dialog.dismiss();
  }
}
