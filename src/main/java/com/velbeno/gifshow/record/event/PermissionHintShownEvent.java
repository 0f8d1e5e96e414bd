package com.velbeno.gifshow.record.event;

/** The camera permission hint is showing. */
public final class PermissionHintShownEvent {
}
