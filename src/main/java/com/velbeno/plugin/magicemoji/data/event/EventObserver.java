package com.velbeno.plugin.magicemoji.data.event;

/**
 * Hears the effect events of the chain's EventProvider.
 */
public interface EventObserver {
}
