package com.velbeno.gifshow.record.sameframe;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.BaseLogger;
import com.velbeno.gifshow.log.LogManager;

public final class SameFrameLogger extends BaseLogger
{
  /**
   * Logs element paramInt under 1201. Only event 7 carries a "detail_duet" stat, with value 1.0
   * when paramBoolean is true and 2.0 otherwise.
   */
  public static void logSameFrameEvent(int paramInt, boolean paramBoolean)
  {
    LogManager.ElementRequest localElementRequest = new LogManager.ElementRequest(paramInt, 1201);
    if (paramInt == 7)
    {
      ClientEventStat localClientEventStat = new ClientEventStat();
      localClientEventStat.name = "detail_duet";
      localClientEventStat.value = paramBoolean ? 1.0D : 2.0D;
      localElementRequest.element = localClientEventStat;
      GifshowApplication.getLogManager().logElementEvent(localElementRequest);
      return;
    }
    GifshowApplication.getLogManager().logElementEvent(localElementRequest);
  }
}
