package com.velbeno.gifshow.detail.event;

import com.velbeno.gifshow.entity.Photo;

/**
 * The detail page moved on to photo: the list it was opened from (matched by its hashCode) scrolls
 * to that photo.
 */
public final class PositionEvent {
    public final Integer fragmentHash;
    public final Photo photo;

    public PositionEvent(int fragmentHash, Photo photo) {
        this.fragmentHash = fragmentHash;
        this.photo = photo;
    }
}
