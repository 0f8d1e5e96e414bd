/*
 * Runnable that makes the fragment's pull-to-refresh view visible again; TagHistoryFragment posts
 * it 300 ms after hiding that view.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

final class TagHistoryFragment$2 implements Runnable {
    final TagHistoryFragment fragment;

    TagHistoryFragment$2(TagHistoryFragment tagHistoryFragment) {
        this.fragment = tagHistoryFragment;
    }

    @Override
    public final void run() {
        fragment.pullToRefresh.setVisibility(View.VISIBLE);
    }
}
