/*
 * Reports an HTTP failure of the music upload for its index through
 * UploadSession.reportFileFailure with kind 2, where picture uploads pass 1. The host,
 * query-stripped URL and send time come from the raw response.
 */
package com.velbeno.gifshow.upload;

import retrofit2.HttpException;
import retrofit2.Response;

import com.velbeno.utility.utils.NetworkUtil;

import io.reactivex.functions.Consumer;

final class MusicErrorLogger
implements Consumer<Throwable> {
    final AtlasUploader uploader;
    final int index;

    MusicErrorLogger(AtlasUploader uploader, int index) {
        this.uploader = uploader;
        this.index = index;
    }

    @Override
    public final void accept(Throwable throwable) {
        // Non-HTTP errors carry no response and are not reported.
        if (throwable instanceof HttpException) {
            Response<?> response = ((HttpException)throwable).response();
            String host = response.raw().request().url().host();
            String path = NetworkUtil.stripQuery(response.raw().request().url().toString());
            UploadSession.reportFileFailure(2, host, path, response.raw().sentRequestAtMillis(), this.uploader.info, this.index, throwable);
        }
    }
}
