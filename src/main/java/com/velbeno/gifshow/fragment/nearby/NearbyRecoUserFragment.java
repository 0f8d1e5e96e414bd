/*
 * Keeps a nearby user list filtered by gender. After every finished page load, and whenever the
 * filter changes, it rebuilds the adapter's list from all models the page list holds, so the full
 * set stays in pageList and going back to 0 restores everyone. It also logs named actions as event
 * packets.
 */
package com.velbeno.gifshow.fragment.nearby;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPacket;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.User;
import com.velbeno.networking.paging.PageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The nearby recommended users of NearbyReUserActivity, with its gender filter (0 all, 1 male,
 * 2 female) kept on the list after each load.
 */
public class NearbyRecoUserFragment extends NearbyUserFragment {
    private int genderFilter;

    public NearbyRecoUserFragment() {
        // Registered in the constructor, so every load, cached or fresh, first page or later, is
        // filtered once it lands.
        pageListeners.add(new PageListener() {
            @Override
            public void onLoadStarted(boolean firstPage, boolean fromCache) {
            }

            @Override
            public void onLoadFinished(boolean firstPage, boolean fromCache) {
                applyGenderFilter();
            }

            @Override
            public void onError(boolean firstPage, Throwable throwable) {
            }
        });
    }

    public final void setGenderFilter(int gender) {
        genderFilter = gender;
        applyGenderFilter();
    }

    final void applyGenderFilter() {
        // Before the adapter and page list exist the call does nothing, but the filter value is
        // kept and applied on the next load.
        if (adapter == null || pageList == null) {
            return;
        }
        List<User> users = new ArrayList<>();
        for (Object model : pageList.getModels()) {
            String sex = ((User) model).getSex();
            // Any sex other than "M" or "F", null included, shows only under filter 0: filter 1
            // over users M, F and null keeps just the M user.
            if (genderFilter == 0 || (genderFilter == 1 && "M".equals(sex)) || (genderFilter == 2 && "F".equals(sex))) {
                users.add((User) model);
            }
        }
        adapter.setList(users);
        wrappedAdapter.notifyDataSetChanged();
    }

    public final void logAction(String action) {
        ClientEventStat eventStat = new ClientEventStat();
        eventStat.action = action;
        eventStat.type = 1;
        ClientPacket clientPacket = new ClientPacket();
        clientPacket.eventStat = eventStat;
        GifshowApplication.getLogManager().logPacket(clientPacket);
    }
}
