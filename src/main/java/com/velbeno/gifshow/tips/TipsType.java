package com.velbeno.gifshow.tips;

/**
 * The tips a list shows in place of its items: while loading, after a failed load, when empty.
 */
public enum TipsType {
    LOADING,
    LOADING_LYRICS,
    LOADING_FAILED,
    EMPTY,
    EMPTY_TAG_RECOMMEND
}
