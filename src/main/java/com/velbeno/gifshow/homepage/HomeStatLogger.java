/*
 * Builds client log events for the home feed and hands them to the application's log manager.
 * Clicks and generic stat events go through logAction. Photo exposures and simple actions go
 * through logExposure wrapped in a ClientPacket. The photo click and show events both carry a
 * photo package with the title, author id, request id and list position.
 */
package com.velbeno.gifshow.homepage;

import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;

public final class HomeStatLogger {
    /**
     * Uses a fixed event id of 801.
     */
    public static void logStatEvent(String event, int actionType) {
        logStatEventWithType(event, actionType, 801);
    }

    /**
     * actionType becomes the first argument to logAction, while action is stored as the event id.
     * Every event sent here has type 1 and status 0.
     */
    public static void logStatEventWithType(String event, int actionType, int action) {
        ClientEvent.ClientEventStat clientEventStat = new ClientEvent.ClientEventStat();
        clientEventStat.name = event;
        clientEventStat.type = 1;
        clientEventStat.status = 0;
        clientEventStat.eventId = action;
        GifshowApplication.getLogManager().logAction(actionType, clientEventStat, null);
    }

    /**
     * index is the photo's position in the list. The event goes out as an action with first
     * argument 1 and event id 805.
     */
    public static void logPhotoClick(Photo photo, int index) {
        ClientContent.PhotoPackage photoPackage = new ClientContent.PhotoPackage();
        photoPackage.type = 1;
        photoPackage.title = photo.getTitle();
        photoPackage.authorId = Long.valueOf(photo.getUserId());
        // The request id (llsid) is sent as its decimal string, e.g. 42 becomes "42".
        photoPackage.llsid = String.valueOf(photo.meta.llsid);
        photoPackage.index = index;

        ClientContent.ContentPackage statPackage = new ClientContent.ContentPackage();
        statPackage.photoPackage = photoPackage;

        ClientEvent.ClientEventStat clientEventStat = new ClientEvent.ClientEventStat();
        clientEventStat.type = 1;
        clientEventStat.name = "home_photo_click";
        clientEventStat.eventId = 805;

        GifshowApplication.getLogManager().logAction(1, clientEventStat, statPackage);
    }

    /**
     * Same photo package as a click, but sent as an exposure with event type 14 and id 804. index
     * is the list position and showIndex is the order of first exposure. Example: position 5 seen
     * second gives photo index 5 and stat index 2.
     */
    public static void logPhotoShow(Photo photo, int index, int showIndex) {
        ClientContent.PhotoPackage photoPackage = new ClientContent.PhotoPackage();
        photoPackage.type = 1;
        photoPackage.title = photo.getTitle();
        photoPackage.authorId = Long.valueOf(photo.getUserId());
        photoPackage.llsid = String.valueOf(photo.meta.llsid);
        photoPackage.index = index;

        ClientContent.ContentPackage statPackage = new ClientContent.ContentPackage();
        statPackage.photoPackage = photoPackage;

        ClientEvent.ClientEventStat clientEventStat = new ClientEvent.ClientEventStat();
        clientEventStat.type = 14;
        clientEventStat.name = "home_photo_show";
        clientEventStat.eventId = 804;
        clientEventStat.index = showIndex;

        ClientEvent.ClientPacket clientPacket = new ClientEvent.ClientPacket();
        clientPacket.contentPackage = statPackage;
        clientPacket.eventStat = clientEventStat;
        GifshowApplication.getLogManager().logExposure(clientPacket);
    }

    /**
     * The event id is never set here, so it keeps the proto field default of 0.
     */
    public static void logClickEvent(String event) {
        ClientEvent.ClientEventStat clientEventStat = new ClientEvent.ClientEventStat();
        clientEventStat.name = event;
        clientEventStat.type = 18;
        // Logged as an action with first argument 1 and no content package.
        GifshowApplication.getLogManager().logAction(1, clientEventStat, null);
    }

    /**
     * Shares type 18 with logClickEvent, but it goes out as an exposure packet with no content
     * package and an explicit event id of 0.
     */
    public static void logSimpleAction(String event) {
        ClientEvent.ClientEventStat clientEventStat = new ClientEvent.ClientEventStat();
        clientEventStat.type = 18;
        clientEventStat.name = event;
        clientEventStat.eventId = 0;

        ClientEvent.ClientPacket clientPacket = new ClientEvent.ClientPacket();
        clientPacket.eventStat = clientEventStat;
        GifshowApplication.getLogManager().logExposure(clientPacket);
    }
}
