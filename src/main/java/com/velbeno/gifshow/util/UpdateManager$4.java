package com.velbeno.gifshow.util;

import android.content.DialogInterface;

/**
 * Cancelling the in-app download's progress dialog (back, when the update is cancelable) stops
 * the download as its cancel button does.
 */
final class UpdateManager$4 implements DialogInterface.OnCancelListener {
  final UpdateManager manager;

  UpdateManager$4(UpdateManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    this.manager.cancelRequested = true;
  }
}
