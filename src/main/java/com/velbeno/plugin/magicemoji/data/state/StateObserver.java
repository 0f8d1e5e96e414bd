package com.velbeno.plugin.magicemoji.data.state;

/**
 * Hears the state changes of the chain's StateProvider.
 */
public interface StateObserver {
}
