package com.velbeno.plugin.magicemoji.filter.animation;

public interface AnimationFilter {
}
