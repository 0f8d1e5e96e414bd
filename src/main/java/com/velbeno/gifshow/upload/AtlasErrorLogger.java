/*
 * Reports an HTTP failure of the atlas publish request, where PublishGate attaches it, to the
 * uploader's session. The host, query-stripped URL and send time come from the raw response and
 * are passed with the upload info. Non-HTTP throwables are not reported.
 */
package com.velbeno.gifshow.upload;

import retrofit2.HttpException;
import retrofit2.Response;

import com.velbeno.utility.utils.NetworkUtil;

import io.reactivex.functions.Consumer;

final class AtlasErrorLogger
implements Consumer<Throwable> {
    final AtlasUploader uploader;

    AtlasErrorLogger(AtlasUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void accept(Throwable throwable) {
        if (throwable instanceof HttpException) {
            Response<?> response = ((HttpException)throwable).response();
            String host = response.raw().request().url().host();
            String path = NetworkUtil.stripQuery(response.raw().request().url().toString());
            this.uploader.reporter.reportFailure(host, path, response.raw().sentRequestAtMillis(), this.uploader.info, throwable);
        }
    }
}
