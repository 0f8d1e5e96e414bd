/*
 * Passed to isValid, so that once the password check is confirmed the submission starts again
 * through retrive.
 */
package com.velbeno.gifshow.activity.googlelogin;

final class RetrievePhonePsdActivity$1 implements Callback {
  final RetrievePhonePsdActivity activity;

   RetrievePhonePsdActivity$1(RetrievePhonePsdActivity activity) { this.activity = activity; }

  @Override
  public final void onAction() {
    this.activity.retrive();
  }
}
