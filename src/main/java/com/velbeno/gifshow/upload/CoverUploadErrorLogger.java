/*
 * Reports an HTTP failure of the cover upload to the CoverUploader's session with the request's
 * host, query-stripped URL and send time.
 */
package com.velbeno.gifshow.upload;

import retrofit2.HttpException;
import retrofit2.Response;

import com.velbeno.utility.utils.NetworkUtil;

import io.reactivex.functions.Consumer;

final class CoverUploadErrorLogger
implements Consumer<Throwable> {
    final CoverUploader owner;
    final UploadInfo info;

    CoverUploadErrorLogger(CoverUploader owner, UploadInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void accept(Throwable throwable) {
        // Only an HttpException carries a response to read the host and timing from; other errors
        // are skipped.
        if (throwable instanceof HttpException) {
            Response<?> response = ((HttpException)throwable).response();
            String host = response.raw().request().url().host();
            String path = NetworkUtil.stripQuery(response.raw().request().url().toString());
            this.owner.reporter.reportFailure(host, path, response.raw().sentRequestAtMillis(), this.info, throwable);
        }
    }
}
