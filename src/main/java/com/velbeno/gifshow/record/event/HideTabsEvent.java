package com.velbeno.gifshow.record.event;

/** Asks the camera screen to hide its tab strip. */
public final class HideTabsEvent {
}
