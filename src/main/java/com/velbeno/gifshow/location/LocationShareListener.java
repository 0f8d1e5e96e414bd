/*
 * Logs which share type the user picks in the location share dialog. The type is written into a
 * `SharePackage` shared per dialog, and a "share" click is logged through the fragment with that
 * package.
 */
package com.velbeno.gifshow.location;

import android.view.View;

import com.kuaishou.client.log.stat.packet.nano.StatPackets;
import com.velbeno.gifshow.account.PageShareHelper;

final class LocationShareListener implements PageShareHelper.ShareTypeListener {

    private final View view;
    private final StatPackets.SharePackage shareRequest;
    private final LocationAggregationFragment fragment;

    LocationShareListener(LocationAggregationFragment fragment, StatPackets.SharePackage shareRequest,
        View view) {
        this.fragment = fragment;
        this.shareRequest = shareRequest;
        this.view = view;
    }

    @Override
    public final void onShareType(int i) {
        LocationAggregationFragment locationAggregationFragment = this.fragment;
        StatPackets.SharePackage sharePackage = this.shareRequest;
        View view = this.view;
        // The type is set before logging so the logged package carries it; each selection
        // overwrites the previous type.
        sharePackage.shareType = i;
        locationAggregationFragment.logClickWithExtra(view, "share", 843, 38, sharePackage);
    }
}
