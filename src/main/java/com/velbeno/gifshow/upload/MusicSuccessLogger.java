/*
 * Reports a successful music upload for its index through UploadSession.reportFileSuccess with
 * kind 2 (the picture logger passes 1), using the raw response's host, query-stripped URL and send
 * time.
 */
package com.velbeno.gifshow.upload;

import com.velbeno.networking.request.model.ResponseWrapper;
import com.velbeno.utility.utils.NetworkUtil;

import io.reactivex.functions.Consumer;

final class MusicSuccessLogger
implements Consumer<ResponseWrapper<AtlasResponse>> {
    final AtlasUploader uploader;
    final int index;

    MusicSuccessLogger(AtlasUploader uploader, int index) {
        this.uploader = uploader;
        this.index = index;
    }

    @Override
    public final void accept(ResponseWrapper<AtlasResponse> response) {
        String host = response.rawResponse.request().url().host();
        String path = NetworkUtil.stripQuery(response.rawResponse.request().url().toString());
        UploadSession.reportFileSuccess(2, host, path, response.rawResponse.sentRequestAtMillis(), this.uploader.info, this.index);
    }
}
