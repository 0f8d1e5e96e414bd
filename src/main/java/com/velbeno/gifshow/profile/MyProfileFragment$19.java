/*
 * Handles clicks on the avatar. A banned account, marked by a non-empty banText, gets the ID
 * dialog; any other account is sent to the profile-editing activity.
 */
package com.velbeno.gifshow.profile;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.activity.UserInfoEditActivity;
import com.velbeno.gifshow.util.StringUtils;

final class MyProfileFragment$19 implements View.OnClickListener {
    MyProfileFragment$19(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    final MyProfileFragment fragment;

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (!StringUtils.isEmpty(this.fragment.banText)) {
            this.fragment.showIdDialog();
        } else {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), UserInfoEditActivity.class));
        }
    }
}
