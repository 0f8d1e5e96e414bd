package com.velbeno.gifshow.events;

import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.model.ShareProject;

/**
 * Something happened to a work: type says what (5 changed, 6 deleted, 7 ...), photo is the work.
 */
public class PhotoEvent {
    public final Photo photo;

    /** The local draft the event is about (type 8 deleted, 9 added), or null. */
    public final ShareProject draft;

    public final int type;

    public PhotoEvent(Photo photo, int type) {
        this.photo = photo;
        this.draft = null;
        this.type = type;
    }

    public PhotoEvent(ShareProject draft, int type) {
        this.photo = null;
        this.draft = draft;
        this.type = type;
    }
}
