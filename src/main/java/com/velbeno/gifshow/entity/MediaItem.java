package com.velbeno.gifshow.entity;

/**
 * A picture (type 0) or video (type 1) on the device that the pickers list: its media store id,
 * file path, duration (ms, videos), the time it was last changed, and its type.
 */
public class MediaItem {
    public long id;

    public String path;

    public long duration;

    public long modified;

    public int type;

    public MediaItem(long id, String path, long duration, long modified, int type) {
        this.id = id;
        this.path = path;
        this.duration = duration;
        this.modified = modified;
        this.type = type;
    }
}
