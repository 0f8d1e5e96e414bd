/*
 * Handles clicks on the edit button, which updateViews relabels with the ban text when the account
 * is banned.
 */
package com.velbeno.gifshow.profile;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.activity.AccountAppealActivity;
import com.velbeno.gifshow.activity.UserInfoEditActivity;
import com.velbeno.gifshow.util.MemoryStorageUtil;
import com.velbeno.gifshow.util.StringUtils;

final class MyProfileFragment$13 implements View.OnClickListener {
    MyProfileFragment$13(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    final MyProfileFragment fragment;

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // A non-empty banText marks a banned account. The button then opens the appeal screen,
        // unless appeals are disallowed, in which case the click does nothing.
        if (!StringUtils.isEmpty(this.fragment.banText)) {
            if (!this.fragment.banDisallowAppeal) {
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), AccountAppealActivity.class));
                // Setting EUserInfoChanged to 1 makes the fragment's onResume refresh user info
                // once the user comes back from the appeal screen.
                MemoryStorageUtil.put(MemoryStorageUtil.Key.EUserInfoChanged, 1);
            }
        } else {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), UserInfoEditActivity.class));
        }
    }
}
