/*
 * Contract bounding every plugin type: a single check for whether it is usable.
 */
package com.velbeno.gifshow.plugin.impl;

public interface PluginAvailability {

	boolean isAvailable();
}
