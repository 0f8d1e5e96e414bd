package com.velbeno.gifshow.record.event;

/** Asks the camera screen to show its tab strip. */
public final class ShowTabsEvent {
}
