package com.velbeno.gifshow.events;

import com.velbeno.gifshow.entity.Photo;

/**
 * Something happened to a work: type says what (5 changed, 6 deleted, 7 ...), photo is the work.
 */
public class PhotoEvent {
    public final Photo photo;

    public final int type;

    public PhotoEvent(Photo photo, int type) {
        this.photo = photo;
        this.type = type;
    }
}
