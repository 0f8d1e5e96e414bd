package com.velbeno.gifshow.media.util;

import android.media.MediaMetadataRetriever;

/**
 * The media facts of a file (size, rotation, length, bit rate, type), read by read() and stored
 * as they are into a VideoContext's MediaInfo.
 */
public class MediaInfoReader {
    private final transient String path;
    public int width;
    public int height;
    public int rotation;
    public long duration;
    public long bitrate;
    public String mimeType;

    public MediaInfoReader(String path) {
        this.path = path;
    }

    /** Leaves the facts at zero when the file cannot be read. */
    public MediaInfoReader read() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            bitrate = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        } catch (RuntimeException e) {
            // An unreadable file has no facts to give.
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // Nothing more to free.
            }
        }
        return this;
    }

    private static long parse(String value) {
        try {
            return value != null ? Long.parseLong(value.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
