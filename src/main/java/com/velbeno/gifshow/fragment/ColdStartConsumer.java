/*
 * Main-thread receiver for the tip check's Boolean. On true it inflates the tip into the news
 * fragment, adds it as a list header and wires its close and help views to their listeners.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.utility.AppUtils;
import com.velbeno.utility.EdgeSlopUtils;

import io.reactivex.functions.Consumer;

final class ColdStartConsumer implements Consumer {
    private final NewsFragment fragment;

    @Override
    public final void accept(Object result) {
        NewsFragment fragment = this.fragment;
        Boolean shouldShowTip = (Boolean) result;
        // Returns early when the activity is no longer alive, so no view is inflated for a
        // finished screen, or when the check answered false.
        if (!AppUtils.isActivityAlive(fragment.getActivity()) || !shouldShowTip.booleanValue()) {
            return;
        }
        // The tip is kept on the fragment so onLoadFinished can hide it and TipCloseClickListener
        // can remove it later.
        fragment.tipView = EdgeSlopUtils.inflateView(fragment.recyclerView, 2131689956);
        fragment.wrappedAdapter.addHeaderView(fragment.tipView);
        fragment.tipView.findViewById(2131494649).setOnClickListener(new TipCloseClickListener(fragment));
        fragment.tipView.findViewById(2131495647).setOnClickListener(new HelpClickListener(fragment));
    }

    ColdStartConsumer(NewsFragment fragment) {
        this.fragment = fragment;
    }
}
