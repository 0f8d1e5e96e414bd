package com.velbeno.gifshow.record.event;

/** A bottom panel of the camera opened. */
public final class PanelOpenEvent {
}
