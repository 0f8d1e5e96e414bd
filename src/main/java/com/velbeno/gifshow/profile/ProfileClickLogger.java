package com.velbeno.gifshow.profile;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.client.log.stat.packet.nano.StatPackets;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.util.AppPreferences;

public final class ProfileClickLogger {
    /**
     * Sends a profile_photo_click stat. userId is logged as the viewing context's user id, and
     * callers pass the profile owner's id. position is the logged position, and callers pass the photo's
     * index in items. Unlike the display log, this goes through logEvent rather than logPacket.
     */
    public static void logPhotoClick(Photo photo, String userId, int position) {
        StatPackets.PhotoInfo photoInfo = new StatPackets.PhotoInfo();
        photoInfo.type = 1;
        photoInfo.title = photo.getTitle();
        photoInfo.userId = Long.valueOf(photo.getUserId());
        photoInfo.ownerId = photo.getUserId();
        photoInfo.position = position;
        StatPackets.UserInfo userInfo = new StatPackets.UserInfo();
        userInfo.userId = userId;
        userInfo.type = 1;
        userInfo.tabId = AppPreferences.getProfileTabId();
        StatPackets.StatPacket statPacket = new StatPackets.StatPacket();
        statPacket.photo = photoInfo;
        statPacket.user = userInfo;
        ClientEventStat clientEventStat = new ClientEventStat();
        clientEventStat.type = 1;
        clientEventStat.name = "profile_photo_click";
        clientEventStat.id = 805;
        GifshowApplication.getLogManager().logStatPacket(1, clientEventStat, statPacket);
    }
}
