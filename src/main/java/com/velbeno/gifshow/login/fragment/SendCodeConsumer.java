/*
 * Success handler for PhoneCodeInputFragment's send-code request. It disables the fragment's send
 * button and starts the fragment's countdownTimer for AppPreferences.getPhonecodeInterval(). Each
 * tick writes the remaining seconds into the button label, and the finish step restores the label
 * and re-enables the button. It reads and writes the fragment's package-private fields directly.
 */
package com.velbeno.gifshow.login.fragment;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.widget.countdown.CountdownTimer;

import io.reactivex.functions.Consumer;

final class SendCodeConsumer implements Consumer {
  final PhoneCodeInputFragment fragment;

  SendCodeConsumer(PhoneCodeInputFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(Object obj) {
    fragment.sendCodeButton.setEnabled(false);
    fragment.countdownTimer.startCountdown(AppPreferences.getPhonecodeInterval(), new CountdownTimer.CountdownCallback() {
      @Override
      public final void onTick(int leftSeconds) {
        fragment.sendCodeButton.setText(
            GifshowApplication.getInstance().getString(R.string.account_wait_sms_seconds, Integer.valueOf(leftSeconds)));
      }

      @Override
      public final void onFinish() {
        fragment.sendCodeButton.setText(R.string.account_send_verify_code);
        fragment.sendCodeButton.setEnabled(true);
      }
    });
  }
}
