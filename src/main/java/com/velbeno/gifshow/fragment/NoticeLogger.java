/*
 * Static helpers that build a click packet and a ClientEvent and pass both to the application log
 * manager. All three set the event type and element name, and copy the index only when it is
 * non-zero. They differ only in payload: a single action value, photo details, or a list of two
 * users.
 */
package com.velbeno.gifshow.fragment;

import com.kuaishou.client.log.event.nano.ClientEvent;
import com.kuaishou.client.log.stat.packet.nano.StatPackets;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.log.BaseLogger;

public final class NoticeLogger extends BaseLogger {
    public static void logAction(String pageName, int eventType, String elementName, int index, String url) {
        StatPackets.ClickPacket packet = new StatPackets.ClickPacket();
        StatPackets.ActionInfo actionInfo = new StatPackets.ActionInfo();
        actionInfo.value = url;
        packet.action = actionInfo;
        ClientEvent clientEvent = new ClientEvent();
        clientEvent.type = eventType;
        // An index of 0 is not written, so the ClientEvent keeps its own default index.
        if (index != 0) {
            clientEvent.index = index;
        }
        clientEvent.elementName = elementName;
        GifshowApplication.getLogManager().logEvent(pageName, clientEvent, packet);
    }

    public static void logActionWithUser(String pageName, int eventType, String elementName, int index, Photo photo) {
        StatPackets.ClickPacket packet = null;
        // A null photo sends the event with a null packet instead of an empty one.
        if (photo != null) {
            packet = new StatPackets.ClickPacket();
            StatPackets.PhotoInfo photoInfo = new StatPackets.PhotoInfo();
            photoInfo.title = photo.getTitle();
            photoInfo.userId = Long.valueOf(photo.getUserId());
            // The photo info type is always 1, whatever the photo.
            photoInfo.type = 1;
            packet.photo = photoInfo;
        }
        ClientEvent clientEvent = new ClientEvent();
        clientEvent.type = eventType;
        if (index != 0) {
            clientEvent.index = index;
        }
        clientEvent.elementName = elementName;
        GifshowApplication.getLogManager().logEvent(pageName, clientEvent, packet);
    }

    /**
     * userIds must hold at least two entries. Only the first two are logged, and fewer causes an
     * ArrayIndexOutOfBoundsException inside the loop.
     */
    public static void logActionWithUsers(String referPage, int eventType, String elementName, int index, String[] userIds) {
        StatPackets.ClickPacket packet = new StatPackets.ClickPacket();
        StatPackets.UserList userList = new StatPackets.UserList();
        StatPackets.ActionInfo[] users = new StatPackets.ActionInfo[2];
        for (int i = 0; i < 2; i++) {
            StatPackets.ActionInfo u = new StatPackets.ActionInfo();
            u.value = userIds[i];
            users[i] = u;
        }
        userList.users = users;
        packet.userList = userList;
        ClientEvent clientEvent = new ClientEvent();
        clientEvent.type = eventType;
        if (index != 0) {
            clientEvent.index = index;
        }
        clientEvent.elementName = elementName;
        GifshowApplication.getLogManager().logEvent(referPage, clientEvent, packet);
    }
}
