package com.velbeno.gifshow.upload;

import com.velbeno.networking.request.multipart.ProgressListener;

import io.reactivex.Observable;

/**
 * One way of uploading an UploadInfo. The observable emits the server's answer (a
 * ResponseWrapper of UploadResult); cancel() stops it at the next progress tick.
 */
public interface CancellableUpload {
    Observable upload(Object info, ProgressListener progressListener);

    void cancel();
}
