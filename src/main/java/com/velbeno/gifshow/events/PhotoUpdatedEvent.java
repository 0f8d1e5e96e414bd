package com.velbeno.gifshow.events;

import com.velbeno.gifshow.entity.Photo;

/**
 * A work was updated; type says how, in the numbers PhotoEvent uses.
 */
public class PhotoUpdatedEvent {
    public final Photo photo;

    public final int type;

    public PhotoUpdatedEvent(Photo photo, int type) {
        this.photo = photo;
        this.type = type;
    }
}
