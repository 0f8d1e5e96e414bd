/*
 * Turns a ShowRecord into one element event for the app's LogManager. The event holds a stat named
 * "photo_show" with the photo's list position, a text value with the photo id and llsid, and a
 * timing that holds the cover's decode time. A single instance is reached through Holder.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventTiming;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.image.tools.DecodeProfile;

/**
 * Logs that a feed item's cover was shown: which photo, in which column, and how long its cover
 * took to decode.
 */
public final class PhotoShowLogger {
    public static final class Holder {
        private static final PhotoShowLogger INSTANCE = new PhotoShowLogger();

        public static PhotoShowLogger get() {
            return INSTANCE;
        }
    }

    public static final class ShowRecord {
        public final Photo photo;
        public final DecodeProfile profile;

        public ShowRecord(Photo photo, DecodeProfile profile) {
            this.photo = photo;
            this.profile = profile;
        }
    }

    public final void log(ShowRecord record) {
        ClientEventStat stat = new ClientEventStat();
        stat.eventName = "photo_show";
        stat.index = record.photo.position;
        ClientEventTiming timing = new ClientEventTiming();
        LogManager.ElementRequest request = new LogManager.ElementRequest(7, 0);
        request.element = stat;
        request.name = "photo_show";
        // The value reads like a query string, e.g. photo_id=A&llsid=B, and grows by the decode
        // format and bitmap size when a profile is present.
        request.value = "photo_id=" + record.photo.getTitle() + "&llsid=" + record.photo.meta.llsid;
        // Without a decode profile the timing is still attached, with its duration left at its
        // default.
        if (record.profile != null) {
            timing.duration = record.profile.consumeMs;
            request.value += "&decode_format=" + record.profile.format + "&bitmap_size=" + record.profile.bitmapSize;
        }
        request.info = timing;
        GifshowApplication.getLogManager().logElementEvent(request);
    }
}
