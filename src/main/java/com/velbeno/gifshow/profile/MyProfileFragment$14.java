package com.velbeno.gifshow.profile;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.users.UserListActivity;

final class MyProfileFragment$14 implements View.OnClickListener {
    MyProfileFragment$14(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    final MyProfileFragment fragment;

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        Intent intent = new Intent(this.fragment.getActivity(), UserListActivity.class);
        intent.setData(Uri.parse("ks://users/follower/" + this.fragment.user.getId()));
        this.fragment.startActivity(intent);
        // overridePendingTransition is called right after startActivity so that the animations
        // apply to this launch.
        this.fragment.getActivity().overridePendingTransition(R.anim.u, R.anim.q);
        StatLogger.logEvent(this.fragment.getUrl(), "follower");
    }
}
