package com.velbeno.plugin.magicemoji.data.signal;

/**
 * Hears the signals of the chain's SignalProvider.
 */
public interface SignalObserver {
}
