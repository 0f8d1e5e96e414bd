package com.velbeno.gifshow.events;

import com.velbeno.gifshow.entity.Photo;

/**
 * A work shown in feeds has changed; lists that hold it take the new state.
 */
public class FeedUpdateEvent {
    public final Photo photo;

    public FeedUpdateEvent(Photo photo) {
        this.photo = photo;
    }
}
