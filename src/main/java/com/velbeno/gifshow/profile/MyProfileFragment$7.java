/*
 * Handles clicks on the verified badge. With no verifiedUrl it shows a tip popup anchored to the
 * badge's window position; otherwise it opens that URL in the web-view activity.
 */
package com.velbeno.gifshow.profile;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.activity.WebViewActivity;
import com.velbeno.gifshow.util.StringUtils;

final class MyProfileFragment$7 implements View.OnClickListener {
    MyProfileFragment$7(MyProfileFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    final MyProfileFragment fragment;
    /**
     * Holds the badge captured at construction. Positioning uses this field, not the onClick
     * parameter, which shadows it.
     */
    final View view;

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Both branches need the activity, so nothing happens once the fragment is detached.
        if (this.fragment.getActivity() != null) {
            if (StringUtils.isEmpty(this.fragment.verifiedUrl)) {
                int[] location = new int[2];
                // getLocationInWindow fills location with the badge's x and y, which $7$1 uses to
                // place its tip.
                this.view.getLocationInWindow(location);
                new MyProfileFragment$7$1(this, this.fragment.getActivity(), location).show();
            } else {
                Intent intent = new Intent(this.fragment.getActivity(), WebViewActivity.class);
                intent.putExtra("url", this.fragment.verifiedUrl);
                this.fragment.startActivity(intent);
            }
        }
    }
}
