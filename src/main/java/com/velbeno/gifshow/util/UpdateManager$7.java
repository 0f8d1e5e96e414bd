/*
 * Button of the prompt shown after a forced in-app download finishes. It reruns installApk on the
 * App.filesDir path from getApkFileName, so the existence and signature checks apply on every
 * click.
 */
package com.velbeno.gifshow.util;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.App;

import java.io.File;

final class UpdateManager$7 implements DialogInterface.OnClickListener {
  final UpdateManager manager;

  UpdateManager$7(UpdateManager manager) {
    this.manager = manager;
  }

  @Override
  @Instrumented
  public final void onClick(DialogInterface dialogInterface, int which) {
    VdsAgent.onClick(this, dialogInterface, which);
    UpdateManager.installApk(new File(App.filesDir, this.manager.getApkFileName()).getAbsolutePath());
  }
}
