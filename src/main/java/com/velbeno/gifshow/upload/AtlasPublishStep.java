/*
 * Stores the atlas key on the uploader, counts an existing music file as one more upload, and fans
 * out one upload per index through PictureUploadStep. Buffer then waits for every result and emits
 * the uploadingMusic flag that PublishGate checks.
 */
package com.velbeno.gifshow.upload;

import android.text.TextUtils;

import io.reactivex.functions.Function;

import java.io.File;

final class AtlasPublishStep
implements Function<Object, Object> {
    final AtlasUploader uploader;
    final int size;

    AtlasPublishStep(AtlasUploader uploader, int size) {
        this.uploader = uploader;
        this.size = size;
    }

    @Override
    public final Object apply(Object atlas) {
        AtlasResponse atlasResponse = (AtlasResponse)atlas;
        this.uploader.atlasKey = atlasResponse.mKey;
        File musicFile = null;
        if (!TextUtils.isEmpty((CharSequence)this.uploader.info.getAtlasInfo().mMusicFilePath)) {
            musicFile = new File(this.uploader.info.getAtlasInfo().mMusicFilePath);
        }
        // For example, 3 pictures plus an existing music file give pictureCount 4 and indices 0 to
        // 3, with index 3 sent as music.
        if (musicFile != null && musicFile.exists()) {
            ++this.uploader.pictureCount;
        }
        // doOnNext adds an index's zero progress slot before flatMap starts its upload, so
        // createProgressListener can set that slot.
        return io.reactivex.Observable.range(0, this.uploader.pictureCount).doOnNext(new PictureProgressInitializer(this.uploader)).flatMap((io.reactivex.functions.Function) new PictureUploadStep(this, musicFile, atlasResponse)).doOnError(new MusicUploadingReset(this)).buffer(this.uploader.pictureCount).map(new MusicUploadingSupplier(this));
    }
}
