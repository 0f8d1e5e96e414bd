package com.velbeno.gifshow.events;

import com.velbeno.gifshow.entity.Photo;

/**
 * A work was removed; lists holding it drop it.
 */
public class PhotoRemovedEvent {
    public final Photo photo;

    public PhotoRemovedEvent(Photo photo) {
        this.photo = photo;
    }
}
