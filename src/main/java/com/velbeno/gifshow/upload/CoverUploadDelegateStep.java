/*
 * Takes the cover upload response, stores its cover key on the upload info, and then hands the
 * same info and progress listener to the delegate uploader. The delegate's observable replaces the
 * cover response in the stream.
 */
package com.velbeno.gifshow.upload;

import com.velbeno.networking.request.model.ResponseWrapper;
import com.velbeno.networking.request.multipart.ProgressListener;

import io.reactivex.functions.Function;

final class CoverUploadDelegateStep
implements Function<Object, Object> {
    final CoverUploader owner;
    final UploadInfo info;
    final ProgressListener progressListener;

    CoverUploadDelegateStep(CoverUploader owner, UploadInfo info, ProgressListener progressListener) {
        this.owner = owner;
        this.info = info;
        this.progressListener = progressListener;
    }

    @Override
    public final Object apply(Object responseWrapper) {
        ResponseWrapper<UploadCoverResult> coverResultRW = (ResponseWrapper<UploadCoverResult>)responseWrapper;
        // Set before delegate.upload so info already carries the cover key when the delegate
        // starts.
        this.info.mCoverKey = coverResultRW.data.getCoverKey();
        return this.owner.delegate.upload(this.info, this.progressListener);
    }
}
