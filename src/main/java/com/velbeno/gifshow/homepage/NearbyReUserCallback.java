/*
 * Receives actions from the nearby recommended-user adapter for one NearbyHomeFragment and the
 * header view holding that list. Closing every card removes that header. The top entry opens
 * NearbyReUserActivity and the koin entry opens UserInfoEditActivity; both log a type 1
 * ClientEventStat whose action is the given label.
 */
package com.velbeno.gifshow.homepage;

import android.content.Intent;
import android.view.View;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.UserInfoEditActivity;
import com.velbeno.gifshow.activity.nearby.NearbyReUserActivity;
import com.velbeno.gifshow.fragment.nearby.NearbyReUserAdapter;

final class NearbyReUserCallback implements NearbyReUserAdapter.ActionListener {
    final NearbyHomeFragment owner;
    final View headerView;

    @Override
    public final void onAllClosed() {
        // Only the header view this callback was built with is removed. The owner's recommendList
        // stays set, so later reloads update the detached list instead of adding a new header.
        this.owner.wrappedAdapter.removeHeaderView(this.headerView);
    }

    @Override
    public final void onTopClick(String label) {
        Intent intent = new Intent(this.owner.getActivity(), NearbyReUserActivity.class);
        this.owner.startActivity(intent);
        ClientEventStat eventStat = new ClientEventStat();
        eventStat.action = label;
        eventStat.type = 1;
        GifshowApplication.getLogManager().logEvent(1, eventStat, null);
        this.owner.userLogger.reportPageEvent("more_guide_icon");
    }

    /**
     * Passes ExtraFromSource 1. Unlike onTopClick, it records no userLogger click.
     */
    @Override
    public final void onKoinClick(String label) {
        Intent intent = new Intent(this.owner.getActivity(), UserInfoEditActivity.class);
        intent.putExtra("ExtraFromSource", 1);
        this.owner.startActivity(intent);
        ClientEventStat eventStat = new ClientEventStat();
        eventStat.action = label;
        eventStat.type = 1;
        GifshowApplication.getLogManager().logEvent(1, eventStat, null);
    }

    NearbyReUserCallback(NearbyHomeFragment nearbyHomeFragment, View view) {
        this.owner = nearbyHomeFragment;
        this.headerView = view;
    }
}
