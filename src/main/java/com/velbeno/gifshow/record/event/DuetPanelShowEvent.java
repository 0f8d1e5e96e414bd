package com.velbeno.gifshow.record.event;

/** The duet panel opened. */
public final class DuetPanelShowEvent {
}
