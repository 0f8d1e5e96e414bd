/*
 * Runnable that makes the activity's tag history list lay itself out again when run.
 */
package com.velbeno.gifshow.activity.share;

final class ShareActivity$10 implements Runnable {
  final ShareActivity activity;

  ShareActivity$10(ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.mTagHistoryList.requestLayout();
  }
}
