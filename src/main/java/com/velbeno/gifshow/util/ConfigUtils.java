package com.velbeno.gifshow.util;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.model.response.HotStartConfigResponse;

/**
 * The start-up config: the local host lists the router starts from, and the events that tell
 * screens the server's settings arrived (both are ChangeEvents, so their subscribers get them).
 */
public final class ConfigUtils {

  private ConfigUtils() {}

  /** Loads the router's local host lists before the server's config replaces them. */
  public static void loadLocalConfig() {
    GifshowApplication.getRouterManager().loadHosts();
  }

  /** The entrance style, icon and text in UserPrefs were just written. */
  public static class EntranceSettingsEvent extends ChangeEvent.EntranceUpdated {}

  /** The hot-start config was applied to the current user and the router. */
  public static class LoginEvent extends ChangeEvent.Event {
    public final HotStartConfigResponse response;

    public LoginEvent(HotStartConfigResponse response) {
      this.response = response;
    }
  }
}
