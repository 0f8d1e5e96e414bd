package com.velbeno.gifshow.fragment;

import com.velbeno.utility.AppUtils;
import com.velbeno.utility.EdgeSlopUtils;

import io.reactivex.functions.Consumer;

final class ColdStartConsumer implements Consumer {
    private final NewsFragment fragment;

    @Override
    public final void accept(Object obj) {
        NewsFragment fragment2 = this.fragment;
        Boolean shouldShowTip = (Boolean) obj;
        // The activity may be gone by the time the background check returns. In that case, or when
        // no tip is wanted, nothing is inflated.
        if (!AppUtils.isActivityAlive(fragment2.getActivity()) || !shouldShowTip.booleanValue()) {
            return;
        }
        fragment2.tipView = EdgeSlopUtils.inflateView(fragment2.recyclerView, 2131689956);
        // Added as an adapter header, which TipCloseClickListener later removes.
        fragment2.wrappedAdapter.addHeaderView(fragment2.tipView);
        fragment2.tipView.findViewById(2131494649).setOnClickListener(new TipCloseClickListener(fragment2));
        fragment2.tipView.findViewById(2131495647).setOnClickListener(new HelpClickListener(fragment2));
    }

    ColdStartConsumer(NewsFragment fragment) {
        this.fragment = fragment;
    }
}
