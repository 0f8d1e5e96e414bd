package com.velbeno.gifshow.magicemoji.filter.feature;

/**
 * Marks the chain's morph filter (MagicController.getMorphFilter).
 */
public interface MorphHolder {
}
