/*
 * Logs page-show events. Both methods build the same element request from a name, a time and the
 * page's enter type, source and name. They take the page fields from an activity in one case and a
 * recycler fragment in the other, then pass the request to the app's log manager.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.event.proto.nano.ClientEvents;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;

public final class ShowLogger {
    /**
     * Status is always 0. The activity must not be null, since its page fields are read directly.
     */
    public static void reportActivityShow(String name, long time, GifshowActivity gifshowActivity) {
        ClientEvents.ClientEventTiming clientEventTiming = new ClientEvents.ClientEventTiming();
        clientEventTiming.time = time;
        ClientEvents.ClientEventStat clientEventStat = new ClientEvents.ClientEventStat();
        clientEventStat.name = name;
        clientEventStat.status = 0;
        ClientEvents.ClientPageInfo clientPageInfo = new ClientEvents.ClientPageInfo();
        clientPageInfo.pageEnterType = gifshowActivity.getPageEnterType();
        clientPageInfo.pageSource = gifshowActivity.getPageSource();
        clientPageInfo.pageName = gifshowActivity.getPageName();
        LogManager.ElementRequest elementRequest = new LogManager.ElementRequest(7, 0);
        elementRequest.info = clientEventTiming;
        elementRequest.element = clientEventStat;
        elementRequest.pageInfo = clientPageInfo;
        GifshowApplication.getLogManager().logElementEvent(elementRequest);
    }

    /**
     * Builds the same request as reportActivityShow with the page fields read from the fragment;
     * keep the two methods in step when changing what is sent.
     */
    public static void reportFragmentShow(String name, long time, BaseRecyclerFragment baseRecyclerFragment) {
        ClientEvents.ClientEventTiming clientEventTiming = new ClientEvents.ClientEventTiming();
        clientEventTiming.time = time;
        ClientEvents.ClientEventStat clientEventStat = new ClientEvents.ClientEventStat();
        clientEventStat.name = name;
        clientEventStat.status = 0;
        ClientEvents.ClientPageInfo clientPageInfo = new ClientEvents.ClientPageInfo();
        clientPageInfo.pageEnterType = baseRecyclerFragment.getPageEnterType();
        clientPageInfo.pageSource = baseRecyclerFragment.getPageSource();
        clientPageInfo.pageName = baseRecyclerFragment.getPageName();
        LogManager.ElementRequest elementRequest = new LogManager.ElementRequest(7, 0);
        elementRequest.info = clientEventTiming;
        elementRequest.element = clientEventStat;
        elementRequest.pageInfo = clientPageInfo;
        GifshowApplication.getLogManager().logElementEvent(elementRequest);
    }
}
