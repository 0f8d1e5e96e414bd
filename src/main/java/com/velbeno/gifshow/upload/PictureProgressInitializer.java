/*
 * Adds a zero progress slot to pictureProgress for each index emitted by AtlasPublishStep's range,
 * so the list ends with one slot per upload, in index order.
 */
package com.velbeno.gifshow.upload;

import io.reactivex.functions.Consumer;

final class PictureProgressInitializer
implements Consumer<Integer> {
    final AtlasUploader uploader;

    PictureProgressInitializer(AtlasUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void accept(Integer i) {
        this.uploader.pictureProgress.add(0L);
    }
}
