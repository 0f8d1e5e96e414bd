/*
 * Sends one element event through the application's LogManager. The event carries a
 * ClientEventStat with the given name (null becomes empty), the caller's int as the first request
 * argument, 1089 as the second, and index 26.
 */
package com.velbeno.gifshow.login.pymk;

import com.kuaishou.client.log.event.proto.nano.ClientEvents;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.utility.StringUtils;

public final class PymkLogger {
  public static void logEvent(String name, int i) {
    ClientEvents.ClientEventStat clientEventStat = new ClientEvents.ClientEventStat();
    clientEventStat.name = StringUtils.nullToEmpty(name);
    LogManager.ElementRequest elementRequest = new LogManager.ElementRequest(i, 1089);
    elementRequest.index = 26;
    elementRequest.element = clientEventStat;
    GifshowApplication.getLogManager().logElementEvent(elementRequest);
  }
}
