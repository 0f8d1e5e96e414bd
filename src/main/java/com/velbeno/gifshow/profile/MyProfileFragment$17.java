/*
 * Handles clicks by flipping the private toggle. The toggle is looked up by id in the root view on
 * each click, and the change then reaches the toggle's own checked-change listener.
 */
package com.velbeno.gifshow.profile;

import android.view.View;
import android.widget.ToggleButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;

final class MyProfileFragment$17 implements View.OnClickListener {
    MyProfileFragment$17(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    final MyProfileFragment fragment;

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        final ToggleButton privateToggle =
                (ToggleButton) this.fragment.rootView.findViewById(R.id.a1j);
        privateToggle.setChecked(!privateToggle.isChecked());
    }
}
