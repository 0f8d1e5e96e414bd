/*
 * Switches the profile's radio-group tabs. Each of the three tab ids points the fragment's
 * currentWorkList at the matching feed request, swaps in that tab's adapter and logs which tab was
 * chosen. An unknown checkedId changes nothing and logs nothing.
 */
package com.velbeno.gifshow.profile;

import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.log.StatLogger;

final class MyProfileFragment$18 implements RadioGroup.OnCheckedChangeListener {
    MyProfileFragment$18(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    final MyProfileFragment fragment;

    @Override
    @Instrumented
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        if (checkedId == R.id.a1f) {
            // currentWorkList is set before the adapter swap so that code reading it sees the
            // chosen tab's request.
            this.fragment.currentWorkList = this.fragment.photoWorkList;
            this.fragment.switchAdapter(this.fragment.photoAdapter);
            // An adapter with no items shows the empty state and asks that tab's request to
            // refresh. Otherwise the held items stay, and onUserBanned runs, which clears the
            // current feed only when the user is banned.
            if (this.fragment.photoAdapter.getCount() == 0) {
                this.fragment.showEmptyState();
                this.fragment.photoWorkList.refresh();
            } else {
                this.fragment.onUserBanned();
            }
            // The event carries the tab name under the key tab, after the tab is set up.
            StatLogger.logEvent(this.fragment.getUrl(), "tab", "tab", "photo");
        } else if (checkedId == R.id.a1h) {
            this.fragment.currentWorkList = this.fragment.likedWorkList;
            this.fragment.switchAdapter(this.fragment.likedAdapter);
            if (this.fragment.likedAdapter.getCount() == 0) {
                this.fragment.showEmptyState();
                this.fragment.likedWorkList.refresh();
            } else {
                this.fragment.onUserBanned();
            }
            StatLogger.logEvent(this.fragment.getUrl(), "tab", "tab", "liked");
        } else if (checkedId == R.id.a1g) {
            this.fragment.currentWorkList = this.fragment.privateWorkList;
            this.fragment.switchAdapter(this.fragment.privateAdapter);
            if (this.fragment.privateAdapter.getCount() == 0) {
                this.fragment.showEmptyState();
                this.fragment.privateWorkList.refresh();
            } else {
                this.fragment.onUserBanned();
            }
            StatLogger.logEvent(this.fragment.getUrl(), "tab", "tab", "private");
        }
    }
}
