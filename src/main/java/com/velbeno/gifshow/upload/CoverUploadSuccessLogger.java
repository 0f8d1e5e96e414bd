/*
 * Reports a successful cover upload to the CoverUploader's session, using the raw response's host,
 * query-stripped URL and send time, before CoverUploadDelegateStep continues with the main upload.
 */
package com.velbeno.gifshow.upload;

import com.velbeno.networking.request.model.ResponseWrapper;
import com.velbeno.utility.utils.NetworkUtil;

import io.reactivex.functions.Consumer;

final class CoverUploadSuccessLogger
implements Consumer<ResponseWrapper<UploadCoverResult>> {
    final CoverUploader owner;
    final UploadInfo info;

    CoverUploadSuccessLogger(CoverUploader owner, UploadInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void accept(ResponseWrapper<UploadCoverResult> response) {
        String host = response.rawResponse.request().url().host();
        String path = NetworkUtil.stripQuery(response.rawResponse.request().url().toString());
        this.owner.reporter.reportSuccess(host, path, response.rawResponse.sentRequestAtMillis(), this.info);
    }
}
