/*
 * Handles a click on the "more" box in the nearby recommendation header: it reports a "more_link"
 * page event through the owner's userLogger, then opens NearbyReUserActivity from the owner
 * fragment.
 */
package com.velbeno.gifshow.homepage;

import android.content.Intent;
import android.view.View;

import com.velbeno.gifshow.activity.nearby.NearbyReUserActivity;

final class NearbyMoreLinkListener implements View.OnClickListener {
    final NearbyHomeFragment owner;

    @Override
    public final void onClick(View v) {
        this.owner.userLogger.reportPageEvent("more_link");
        Intent intent = new Intent(this.owner.getActivity(), NearbyReUserActivity.class);
        this.owner.startActivity(intent);
    }

    NearbyMoreLinkListener(NearbyHomeFragment nearbyHomeFragment) {
        this.owner = nearbyHomeFragment;
    }
}
