/*
 * Drives the get-code button during the resend wait. It shows the time left on each tick, and when
 * the countdown ends it restores the normal label and enables the button.
 */
package com.velbeno.gifshow.activity.googlelogin;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.login.CountdownListener;

final class RetrievePhoneItemFragment$2$1 implements CountdownListener {
  final RetrievePhoneItemFragment$2 listener;

   RetrievePhoneItemFragment$2$1(RetrievePhoneItemFragment$2 listener) { this.listener = listener; }

  @Override
  public final void onCountdownTick(int leftTime) {
    // The count is formatted into string template R.string.to. For example, leftTime 42 gives that
    // template filled with 42.
    this.listener.fragment.mGetVerifyCodeView.setText(App.getInstance().getString(R.string.to, Integer.valueOf(leftTime)));
  }

  @Override
  public final void onCountdownFinished() {
    this.listener.fragment.mGetVerifyCodeView.setText(R.string.po);
    this.listener.fragment.mGetVerifyCodeView.setEnabled(true);
  }
}
