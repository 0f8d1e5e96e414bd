/*
 * Declares no fields or constructor; only the nested enum of page kinds is defined.
 */
package com.velbeno.gifshow.detail.event;

/**
 * 各种页面可见性发生变化时的事件
 */
public final class PageVisibilityChangeEvent {
    public static enum Page{
        COMMENTS,
        APP_DETAIL
    }
}
