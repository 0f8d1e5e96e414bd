/*
 * Marks an atlas upload finished after a successful publish response: progress becomes 1, done
 * count and done size are set to their totals, and the session then records success with the
 * request's host, query-stripped URL and send time.
 */
package com.velbeno.gifshow.upload;

import com.velbeno.networking.request.model.ResponseWrapper;
import com.velbeno.utility.utils.NetworkUtil;

import io.reactivex.functions.Consumer;

final class AtlasSuccessLogger
implements Consumer<ResponseWrapper<?>> {
    final AtlasUploader uploader;

    AtlasSuccessLogger(AtlasUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void accept(ResponseWrapper<?> response) {
        String host = response.rawResponse.request().url().host();
        String path = NetworkUtil.stripQuery(response.rawResponse.request().url().toString());
        // Set regardless of what the per-file counters reached, so the info passed to
        // reportSuccess shows a complete upload.
        this.uploader.info.mProgress = 1.0f;
        this.uploader.info.getAtlasInfo().mDoneCount = this.uploader.pictureCount;
        this.uploader.info.getAtlasInfo().mDoneFileSize = this.uploader.info.getAtlasInfo().mTotalFileSize;
        this.uploader.reporter.reportSuccess(host, path, response.rawResponse.sentRequestAtMillis(), this.uploader.info);
    }
}
