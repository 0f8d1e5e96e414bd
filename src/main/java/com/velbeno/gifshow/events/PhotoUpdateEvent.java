package com.velbeno.gifshow.events;

import com.velbeno.gifshow.entity.Photo;

/**
 * A work has been updated; views that show it take the new state.
 */
public class PhotoUpdateEvent {
    public final Photo photo;

    public PhotoUpdateEvent(Photo photo) {
        this.photo = photo;
    }
}
