package com.velbeno.gifshow.util;

import com.velbeno.gifshow.GifshowApplication;

/**
 * The start-up config: the local host lists the router starts from, and the event that tells
 * screens the server's entrance settings arrived (a ChangeEvent, so its subscribers get it).
 */
public final class ConfigUtils {

  private ConfigUtils() {}

  /** Loads the router's local host lists before the server's config replaces them. */
  public static void loadLocalConfig() {
    GifshowApplication.getRouterManager().loadHosts();
  }

  /** The entrance style, icon and text in UserPrefs were just written. */
  public static class EntranceSettingsEvent extends ChangeEvent.EntranceUpdated {}
}
