package com.velbeno.plugin.magicemoji.filter.effect;

public interface EffectFilter {
}
