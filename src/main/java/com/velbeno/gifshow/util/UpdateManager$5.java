/*
 * Cancel button of the in-app download progress dialog. It dismisses the dialog and sets
 * cancelRequested, which UpdateManager$6 returns from its next onProgress call to
 * MultiThreadDownloader.
 */
package com.velbeno.gifshow.util;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UpdateManager$5 implements DialogInterface.OnClickListener {
  final UpdateManager manager;

  UpdateManager$5(UpdateManager manager) {
    this.manager = manager;
  }

  @Override
  @Instrumented
  public final void onClick(DialogInterface dialogInterface, int which) {
    VdsAgent.onClick(this, dialogInterface, which);
    dialogInterface.dismiss();
    this.manager.cancelRequested = true;
  }
}
