package com.velbeno.gifshow.record.event;

/** A recording restored from a saved project. */
public final class RecordRestoredEvent {
}
