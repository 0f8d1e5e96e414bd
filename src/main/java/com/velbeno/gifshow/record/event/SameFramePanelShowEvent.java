package com.velbeno.gifshow.record.event;

/** The same-frame panel opened. */
public final class SameFramePanelShowEvent {
}
