/*
 * Handles clicks on the privacy-setting row by flipping the checked state of the toggle button it
 * was built with. That state change then reaches the toggle's own checked-change listener.
 */
package com.velbeno.gifshow.profile;

import android.view.View;
import android.widget.ToggleButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class MyProfileFragment$10 implements View.OnClickListener {
    MyProfileFragment$10(MyProfileFragment fragment, ToggleButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    final MyProfileFragment fragment;

    final ToggleButton button;

    @Override
    @Instrumented
    public final void onClick(View view) {
        // Reports the click to the instrumentation agent before doing any work.
        VdsAgent.onClick(this, view);
        this.button.setChecked(!this.button.isChecked());
    }
}
