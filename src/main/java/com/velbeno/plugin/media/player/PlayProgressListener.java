/*
 * Declares no methods; any class can implement it without adding code.
 */
package com.velbeno.plugin.media.player;

public interface PlayProgressListener {
}
