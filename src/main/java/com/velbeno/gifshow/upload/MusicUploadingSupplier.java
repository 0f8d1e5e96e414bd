/*
 * Ignores the buffered upload results and emits the uploader's uploadingMusic flag, which
 * PublishGate uses to choose between publishing and failing.
 */
package com.velbeno.gifshow.upload;

import io.reactivex.functions.Function;

final class MusicUploadingSupplier
implements Function<Object, Object> {
    final AtlasPublishStep owner;

    MusicUploadingSupplier(AtlasPublishStep owner) {
        this.owner = owner;
    }

    public final Object apply(Object upload) {
        return this.owner.uploader.uploadingMusic;
    }
}
