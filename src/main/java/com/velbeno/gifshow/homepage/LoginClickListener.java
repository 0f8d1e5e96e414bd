/*
 * Handles the guest action bar's left button. It reports the click to the analytics agent, starts
 * login from the fragment's activity with the home_login source, and then logs a login page event.
 */
package com.velbeno.gifshow.homepage;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.uilog.UiLogHelper;

final class LoginClickListener implements View.OnClickListener {
    final GuestFragment fragment;

    LoginClickListener(GuestFragment guestFragment) {
        this.fragment = guestFragment;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        App.entityInfo.login("0_0_p0", "home_login", this.fragment.getActivity(), null);
        UiLogHelper.logLoginPage();
    }
}
