/*
 * Declares six plain enum constants with no fields or behavior.
 */
package com.velbeno.gifshow.image.tools;

public enum ImageSource {
    FEED_COVER,
    FEED_COVER_PREFETCH,
    FEED_AVATAR,
    DETAIL_COVER_VIDEO,
    DETAIL_COVER_IMAGE,
    COMMENT_AVATAR,
}
