package com.velbeno.gifshow.upload;

import com.velbeno.networking.request.model.ResponseWrapper;
import com.velbeno.utility.utils.NetworkUtil;

import io.reactivex.functions.Consumer;

/**
 * Reports a finished music upload under its part index, using kind 2 where pictures use 1.
 */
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
        String host = response.response.a.url().b;
        String path = NetworkUtil.stripQuery(response.response.a.url().a().toString());
        UploadSession.reportFileSuccess(2, host, path, response.response.k, this.uploader.info, this.index);
    }
}
