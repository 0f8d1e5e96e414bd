package com.velbeno.plugin.magicemoji.filter.effect;

/**
 * An effect of the chain that the camera screen talks to (a game, a picture swap).
 */
public interface EffectFilter {
    boolean isReady();
}
