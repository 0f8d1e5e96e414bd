/*
 * Listens for changes to the private toggle. Each change, from a tap or from setChecked, makes the
 * fragment refresh all tabs, which also brings the other tabs to the current grid or list mode.
 */
package com.velbeno.gifshow.profile;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class MyProfileFragment$9 implements CompoundButton.OnCheckedChangeListener {
    MyProfileFragment$9(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    final MyProfileFragment fragment;

    @Override
    @Instrumented
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        this.fragment.refreshAllTabs();
    }
}
