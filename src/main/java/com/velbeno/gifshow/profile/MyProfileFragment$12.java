/*
 * Handles a click by opening the profile-editing activity, passing introduction_focus as true for
 * that screen to read.
 */
package com.velbeno.gifshow.profile;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.activity.UserInfoEditActivity;

final class MyProfileFragment$12 implements View.OnClickListener {
    MyProfileFragment$12(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    final MyProfileFragment fragment;

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        final Intent intent = new Intent(fragment.getActivity(), UserInfoEditActivity.class);
        // Only this entry point sets the flag; the plain edit paths in $13 and $19 start the same
        // activity without it.
        intent.putExtra("introduction_focus", true);
        this.fragment.startActivity(intent);
    }
}
