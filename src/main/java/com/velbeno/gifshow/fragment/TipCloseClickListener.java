package com.velbeno.gifshow.fragment;

import android.view.View;

import com.velbeno.gifshow.util.AppPreferences;

final class TipCloseClickListener implements View.OnClickListener {
    private final NewsFragment fragment;

    @Override
    public final void onClick(View view) {
        NewsFragment fragment2 = this.fragment;
        // The guard keeps a repeated click from removing an absent header. Disabling the
        // preference stops later checks from showing the tip again.
        if (fragment2.wrappedAdapter.containsHeaderView(fragment2.tipView)) {
            fragment2.wrappedAdapter.removeHeaderView(fragment2.tipView);
        }
        AppPreferences.disableNoticeMessageGuideHead();
    }

    TipCloseClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }
}
