package com.velbeno.gifshow.util;

import com.velbeno.gifshow.model.response.HotStartConfigResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus events that tell screens the account or the app's config changed. Every event is an
 * Event, so a subscriber of Event gets them all.
 */
public final class ChangeEvent {
  private ChangeEvent() {}

  public static class Event {}

  /** The signed-in account changed (login); screens refresh what depends on it. */
  public static class Change extends Event {}

  /** The home entrance text (AppPreferences.getKeyEntranceWriting) changed. */
  public static class EntranceUpdated extends Event {}

  public static class TabChangeEvent extends Event {}

  public static class HomeChangeEvent extends Event {}

  /** The server's hot-start config arrived and was applied to the current user and the router. */
  public static class ConfigChanged extends Event {
    public final HotStartConfigResponse config;

    public ConfigChanged(HotStartConfigResponse config) {
      this.config = config;
    }
  }

  public static void notifyChanged() {
    EventBus.getDefault().post(new Change());
  }
}
