package com.velbeno.plugin.magicemoji.filter.animation;

/**
 * An effect that plays a timed animation.
 */
public interface AnimationFilter {
    AnimationInfo getAnimationInfo();

    /** Where the animation stands. */
    class AnimationInfo {
    }
}
