package com.velbeno.gifshow.events;

import com.velbeno.gifshow.entity.Photo;

/**
 * A work's state changed (liked, followed author...); lists showing it rebind it.
 */
public class PhotoChangedEvent {
    public final Photo photo;

    public PhotoChangedEvent(Photo photo) {
        this.photo = photo;
    }
}
