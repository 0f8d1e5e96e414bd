/*
 * Posted 100 ms after the keyboard is detected as closed; it asks the keyboard top bar, now set to
 * gone, to lay itself out again.
 */
package com.velbeno.gifshow.activity.share;

import com.velbeno.utility.async.BaseTask;

final class LocationActivity$2$2 extends BaseTask {
  final LocationActivity$2 owner;

  LocationActivity$2$2(LocationActivity$2 o) {
    owner = o;
  }

  @Override
  protected final void doRun() {
    owner.activity.mKeyboardTopOperationBar.requestLayout();
  }
}
