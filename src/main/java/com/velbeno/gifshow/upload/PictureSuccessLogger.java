/*
 * Handles one successful picture upload: it reports it through UploadSession.reportFileSuccess
 * with kind 1 and its index, then increments the shared done counter and stores the new count in
 * mDoneCount.
 */
package com.velbeno.gifshow.upload;

import com.velbeno.networking.request.model.ResponseWrapper;
import com.velbeno.utility.utils.NetworkUtil;

import io.reactivex.functions.Consumer;

final class PictureSuccessLogger
implements Consumer<ResponseWrapper<?>> {
    final AtlasUploader uploader;
    final int index;

    PictureSuccessLogger(AtlasUploader uploader, int index) {
        this.uploader = uploader;
        this.index = index;
    }

    @Override
    public final void accept(ResponseWrapper<?> response) {
        String host = response.rawResponse.request().url().host();
        String path = NetworkUtil.stripQuery(response.rawResponse.request().url().toString());
        UploadSession.reportFileSuccess(1, host, path, response.rawResponse.sentRequestAtMillis(), this.uploader.info, this.index);
        // incrementAndGet returns the new value, so the third finished upload writes 3 whatever
        // order the indices finish in.
        this.uploader.info.getAtlasInfo().mDoneCount = this.uploader.doneCounter.incrementAndGet();
    }
}
