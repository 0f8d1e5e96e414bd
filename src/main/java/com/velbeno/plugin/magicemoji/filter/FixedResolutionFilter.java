package com.velbeno.plugin.magicemoji.filter;

/**
 * A filter that needs the camera's full resolution, so its chain keeps a fixed one.
 */
public interface FixedResolutionFilter {
}
