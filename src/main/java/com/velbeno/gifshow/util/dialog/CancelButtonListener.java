/*
 * Handles the cancel button of a dialog built from DialogBuilder: it dismisses the dialog, then
 * reports to the cancel listener if one is set, otherwise to the click listener.
 */
package com.velbeno.gifshow.util.dialog;

import android.app.Dialog;
import android.view.View;

import com.kwai.mercury.R;
public final class CancelButtonListener implements View.OnClickListener {
  final Dialog dialog;
  final DialogBuilder builder;

  public CancelButtonListener(DialogBuilder builder, Dialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    this.dialog.dismiss();
    if (this.builder.cancelListener != null) {
      this.builder.cancelListener.onCancel(this.dialog);
    } else if (this.builder.clickListener != null) {
      // The which argument is the settings_cancel string resource id, which matches how
      // ItemClickListener reports items by resource id.
      this.builder.clickListener.onClick(this.dialog, R.string.settings_cancel);
    }

  }
}
