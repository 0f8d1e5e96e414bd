package com.velbeno.gifshow.plugin.impl;

/**
 * The base of the plugin interfaces: PluginLoader hands out any PluginAvailability.
 */
public interface PluginBase extends PluginAvailability {
}
