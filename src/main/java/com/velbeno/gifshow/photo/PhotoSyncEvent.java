package com.velbeno.gifshow.photo;

import com.velbeno.gifshow.entity.Photo;

/**
 * Carries a newer copy of a work; a profile's feed copies it into its own entry of the same work.
 */
public class PhotoSyncEvent {
    public final Photo photo;

    public PhotoSyncEvent(Photo photo) {
        this.photo = photo;
    }
}
