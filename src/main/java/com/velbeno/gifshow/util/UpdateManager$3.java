/*
 * Negative button of the update prompt, added only for a cancelable update. After passing the
 * click to VdsAgent, it just dismisses the prompt, starts nothing and changes no manager state.
 */
package com.velbeno.gifshow.util;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UpdateManager$3 implements DialogInterface.OnClickListener {
  final UpdateManager manager;

  UpdateManager$3(UpdateManager manager) {
    this.manager = manager;
  }

  @Override
  @Instrumented
  public final void onClick(DialogInterface dialogInterface, int which) {
    VdsAgent.onClick(this, dialogInterface, which);
    dialogInterface.dismiss();
  }
}
