package com.velbeno.gifshow.homepage;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;

/** Logs how a work's cover fared in a list: shown, loaded (1) or failed (2). */
public final class PhotoStatHelper {

    public static void logShow(Photo photo, String page, int status) {
        log("photo_cover_show", photo, page, status);
    }

    public static void logCoverLoad(Photo photo, String page, int status) {
        log("photo_cover_load", photo, page, status);
    }

    private static void log(String name, Photo photo, String page, int status) {
        GifshowApplication.getLogManager().logCustomEvent(name, photo.getTitle() + "," + page + "," + status);
    }
}
