package com.velbeno.gifshow.homepage.presenter;

import com.velbeno.gifshow.entity.Photo;

/** A work's cover has been shown, from the given url. */
public final class PhotoSelectedEvent {
    public final Photo photo;
    public final String url;

    public PhotoSelectedEvent(Photo photo, String url) {
        this.photo = photo;
        this.url = url;
    }
}
