package com.velbeno.gifshow.fragment;

import android.view.View;

import com.velbeno.gifshow.util.AppPreferences;

final class TipCloseClickListener implements View.OnClickListener {
    private final NewsFragment fragment;

    @Override
    public final void onClick(View view) {
        NewsFragment fragment2 = this.fragment;
        // removeHeaderView leaves the list alone when the tip is not a header, so a repeated click
        // removes nothing. Disabling the preference stops later checks from showing the tip again.
        fragment2.wrappedAdapter.removeHeaderView(fragment2.tipView);
        AppPreferences.disableNoticeMessageGuideHead();
    }

    TipCloseClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }
}
