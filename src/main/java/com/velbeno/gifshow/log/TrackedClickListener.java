package com.velbeno.gifshow.log;

import android.view.View;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;

/**
 * A click listener that logs each click under the view's log name (LogManager.getViewName) before
 * it does its work; ClickTracker wraps the listeners of logged views in it.
 */
public abstract class TrackedClickListener implements View.OnClickListener {

  @Override
  public final void onClick(View view) {
    LogManager logManager = LogManager.current;
    String name = LogManager.getViewName(view);
    if (logManager != null && name != null) {
      ClientEventStat element = new ClientEventStat();
      element.action = name;
      logManager.logClick(name, element, null);
    }
    doClick(view);
  }

  public abstract void doClick(View view);
}
