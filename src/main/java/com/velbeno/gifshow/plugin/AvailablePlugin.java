/*
 * Single capability query that the plugin interfaces extend to report usability.
 */
package com.velbeno.gifshow.plugin;

public abstract interface AvailablePlugin
{
  public abstract boolean isAvailable();
}
