/*
 * Item click listener for SimpleUserListFragment's list that opens the profile of the tapped user.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.entity.QUser;

final class SimpleUserListFragment$1 implements AdapterView.OnItemClickListener {
    final SimpleUserListFragment fragment;

    SimpleUserListFragment$1(SimpleUserListFragment simpleUserListFragment) {
        this.fragment = simpleUserListFragment;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        // The click is reported to VdsAgent before it is handled.
        VdsAgent.onItemClick(this, adapterView, view, position, itemId);
        // The row's QUser comes from the fragment's adapter2 by position and goes with the host
        // activity to ProfileActivity.startFromUser.
        QUser item = fragment.adapter2.getItem(position);
        ProfileActivity.startFromUser(fragment.getActivity(), item);
    }
}
