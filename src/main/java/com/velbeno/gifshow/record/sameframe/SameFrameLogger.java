package com.velbeno.gifshow.record.sameframe;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.BaseLogger;
import com.velbeno.gifshow.log.LogManager;

public final class SameFrameLogger extends BaseLogger
{
  /**
   * Logs element event under 1201. Only event 7 carries a "detail_duet" stat, with value 1.0
   * when remoteInfoMissing is true and 2.0 otherwise.
   */
  public static void logSameFrameEvent(int event, boolean remoteInfoMissing)
  {
    LogManager.ElementRequest request = new LogManager.ElementRequest(event, 1201);
    if (event == 7)
    {
      ClientEventStat stat = new ClientEventStat();
      stat.name = "detail_duet";
      stat.value = remoteInfoMissing ? 1.0D : 2.0D;
      request.element = stat;
      GifshowApplication.getLogManager().logElementEvent(request);
      return;
    }
    GifshowApplication.getLogManager().logElementEvent(request);
  }
}
