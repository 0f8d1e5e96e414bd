package com.velbeno.gifshow.record.event;

/** The same-frame panel closed. */
public final class SameFramePanelHideEvent {
}
