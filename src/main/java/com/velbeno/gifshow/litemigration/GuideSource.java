package com.velbeno.gifshow.litemigration;

/**
 * The feature a user touched when a migration guide may be shown.
 */
public enum GuideSource {
    VIDEO_SHOOT_CLICK_MAGIC_FACE, VIDEO_SHOOT_CLICK_FILTER, VIDEO_EDIT_CLICK_ADVANCED_FEATURE
}
