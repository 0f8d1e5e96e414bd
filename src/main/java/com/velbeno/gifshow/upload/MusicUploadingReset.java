package com.velbeno.gifshow.upload;

import io.reactivex.functions.Consumer;

/**
 * Clears uploadingMusic when a part upload fails, so the atlas is not published.
 */
final class MusicUploadingReset
implements Consumer<Object> {
    final AtlasPublishStep owner;

    MusicUploadingReset(AtlasPublishStep owner) {
        this.owner = owner;
    }

    public final void accept(Object atlasResponseWrapper) {
        this.owner.uploader.uploadingMusic = false;
    }
}
