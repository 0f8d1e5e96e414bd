/*
 * Handles the answer from the password-check dialog. On continue it sets the fragment's verifying
 * flag, so that isValid passes, and re-runs the caller's action. On cancel it clears the flag, so
 * the dialog appears again on the next submit.
 */
package com.velbeno.gifshow.activity.googlelogin;

final class RetrievePhoneItemFragment$3 implements PasswordCheckCallback {
  final RetrievePhoneItemFragment fragment;
  final Callback callback;

   RetrievePhoneItemFragment$3(RetrievePhoneItemFragment fragment, Callback callback) {
    this.fragment = fragment;
    this.callback = callback;
  }

  @Override
  public final void onContinue() {
    this.fragment.verifying = true;
    this.callback.onAction();
  }

  @Override
  public final void onCancel() {
    this.fragment.verifying = false;
  }
}
