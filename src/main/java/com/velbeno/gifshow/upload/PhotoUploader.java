/*
 * Uploads a single photo in one request. The multipart form fields come from UploadParams built
 * from the upload info, and the file at info's path is sent as the "photo" part with the given
 * progress listener.
 */
package com.velbeno.gifshow.upload;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.networking.request.multipart.MultipartHelper;
import com.velbeno.networking.request.multipart.ProgressListener;

import java.io.File;

public final class PhotoUploader
implements CancellableUpload {
    @Override
    public final io.reactivex.Observable upload(Object object, ProgressListener progressListener) {
        UploadInfo info = (UploadInfo)object;
        return GifshowApplication.getUploadService().uploadPhoto(MultipartHelper.toPartMap(UploadParams.build(info)), MultipartHelper.createFilePart("photo", new File(info.getFilePath()), progressListener));
    }

    @Override
    public final void cancel() {
    }
}
