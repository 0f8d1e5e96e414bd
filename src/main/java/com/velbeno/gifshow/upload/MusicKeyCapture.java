/*
 * Stores the key returned by the music upload on the uploader so PublishGate can send it as
 * atlasMusicKey.
 */
package com.velbeno.gifshow.upload;

import io.reactivex.functions.Consumer;

final class MusicKeyCapture
implements Consumer<AtlasResponse> {
    final AtlasUploader uploader;

    MusicKeyCapture(AtlasUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void accept(AtlasResponse response) {
        this.uploader.atlasMusicKey = response.mKey;
    }
}
