/*
 * Keeps the fragment's maxVisiblePosition at the highest index reported; for example, indexes 3, 7
 * and 5 leave it at 7.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.adapter.OnIndexChangedListener;

final class RecommendUsersIndexListener implements OnIndexChangedListener {
    final RecommendUsersFragment fragment;

    RecommendUsersIndexListener(RecommendUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIndexChanged(int index) {
        this.fragment.maxVisiblePosition = Math.max(this.fragment.maxVisiblePosition, index);
    }
}
