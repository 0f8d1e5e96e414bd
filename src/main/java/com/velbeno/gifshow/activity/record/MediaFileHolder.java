package com.velbeno.gifshow.activity.record;

import com.velbeno.gifshow.entity.MediaItem;

import java.io.File;

/**
 * One photo checked in the slideshow picker's strip: the grid item it came from and its file.
 */
final class MediaFileHolder {
    final MediaItem entity;
    final File file;

    MediaFileHolder(MediaItem entity) {
        this.entity = entity;
        this.file = new File(entity.path);
    }
}
