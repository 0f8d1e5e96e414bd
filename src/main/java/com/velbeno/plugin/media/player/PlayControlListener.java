/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package com.velbeno.plugin.media.player;

public interface PlayControlListener{
}
