package com.velbeno.gifshow.events;

/**
 * A work was deleted; photoId names it.
 */
public class DeleteEvent {
    public final String photoId;

    public DeleteEvent(String photoId) {
        this.photoId = photoId;
    }
}
