package com.velbeno.gifshow.util;

import android.content.DialogInterface;

/** Back on a cancelable in-app download's progress dialog: like its cancel button ($5), stops the download. */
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
