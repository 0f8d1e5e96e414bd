package com.velbeno.gifshow.events;

/**
 * A magic face's resources at path could not be loaded.
 */
public class MagicFaceLoadFailedEvent {
    public final String path;

    public MagicFaceLoadFailedEvent(String path) {
        this.path = path;
    }
}
