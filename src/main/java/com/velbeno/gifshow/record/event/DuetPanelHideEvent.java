package com.velbeno.gifshow.record.event;

/** The duet panel closed. */
public final class DuetPanelHideEvent {
}
