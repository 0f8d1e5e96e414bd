package com.velbeno.gifshow.record.event;

/** The camera permission hint went away. */
public final class PermissionHintHiddenEvent {
}
