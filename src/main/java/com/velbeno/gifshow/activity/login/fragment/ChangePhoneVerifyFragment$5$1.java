/*
 * Countdown listener for the get-code view. Each tick formats the remaining seconds into the
 * view's text with R.string.to. When the countdown ends, it sets R.string.po and re-enables the
 * view so another code can be requested.
 */
package com.velbeno.gifshow.activity.login.fragment;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.login.CountdownListener;

final class ChangePhoneVerifyFragment$5$1 implements CountdownListener {
    final ChangePhoneVerifyFragment$5 outer;

    ChangePhoneVerifyFragment$5$1(ChangePhoneVerifyFragment$5 outer) {
        this.outer = outer;
    }

    @Override
    public final void onCountdownTick(int secondsUntilFinished) {
        outer.fragment.mVerifyCodeView.setText(App.getInstance().getString(R.string.to, new Object[]{Integer.valueOf(secondsUntilFinished)}));
    }

    @Override
    public final void onCountdownFinished() {
        outer.fragment.mVerifyCodeView.setText(R.string.po);
        outer.fragment.mVerifyCodeView.setEnabled(true);
    }
}
