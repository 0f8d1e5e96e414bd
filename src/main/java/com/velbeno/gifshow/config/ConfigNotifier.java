package com.velbeno.gifshow.config;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the app that a new server config (ConfigResponse) has been taken in, as an EventBus event.
 */
public final class ConfigNotifier {
  private ConfigNotifier() {
  }

  /** Posted after the config's settings were stored. */
  public static final class ConfigUpdatedEvent {
  }

  public static void notifyConfigUpdated() {
    EventBus.getDefault().post(new ConfigUpdatedEvent());
  }
}
