/*
 * Counts a finished music upload: it increments the uploader's shared done counter, copies the
 * count into mDoneCount, and replaces the response with an empty ActionResponse.
 */
package com.velbeno.gifshow.upload;

import com.velbeno.gifshow.model.response.ActionResponse;

import io.reactivex.functions.Function;

final class DoneCountUpdater
implements Function<Object, Object> {
    final AtlasUploader uploader;

    DoneCountUpdater(AtlasUploader uploader) {
        this.uploader = uploader;
    }

    public final Object apply(Object response) {
        this.uploader.info.getAtlasInfo().mDoneCount = this.uploader.doneCounter.incrementAndGet();
        return new ActionResponse();
    }
}
