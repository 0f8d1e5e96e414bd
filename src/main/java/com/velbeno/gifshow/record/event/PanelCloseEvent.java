package com.velbeno.gifshow.record.event;

/** A bottom panel of the camera closed. */
public final class PanelCloseEvent {
}
