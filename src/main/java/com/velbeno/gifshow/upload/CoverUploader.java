/*
 * Uploads the cover first, then passes control to a wrapped uploader. It logs a cover upload stat
 * event with the cover size. If there is a cover file, it sends it, reports the outcome and chains
 * the delegate through CoverUploadDelegateStep; without a cover file the delegate runs directly.
 * The step and logger classes read the delegate and reporter fields.
 */
package com.velbeno.gifshow.upload;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventTiming;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.CoverUploadStat;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.TaskDetailPackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.networking.request.callback.SafeConsumer;
import com.velbeno.networking.request.multipart.MultipartHelper;
import com.velbeno.networking.request.multipart.ProgressListener;

import java.io.File;

public final class CoverUploader
implements CancellableUpload {
    CancellableUpload delegate;
    UploadSession reporter;

    public CoverUploader(CancellableUpload cancellableUpload, UploadSession reporter) {
        this.delegate = cancellableUpload;
        this.reporter = reporter;
    }

    @Override
    public final io.reactivex.Observable upload(Object info, ProgressListener progressListener) {
        UploadInfo uploadInfo = (UploadInfo)info;
        // A missing cover file is logged with size 0.
        long coverSize = uploadInfo.getCoverFile() != null ? uploadInfo.getCoverFile().length() : 0;
        // The event is logged before the upload, even when there is no cover file to send; this
        // number and the channel and timing type values are fixed codes passed as they are.
        LogManager.ElementRequest request = new LogManager.ElementRequest(1, 605);
        CoverUploadStat coverUploadStat = new CoverUploadStat();
        coverUploadStat.encodeConfigId = uploadInfo.getEncodeConfigId();
        coverUploadStat.fileSize = coverSize;
        coverUploadStat.uploadChannel = 2;
        ClientEventTiming timing = new ClientEventTiming();
        timing.type = 3;
        TaskDetailPackage statPackage = new TaskDetailPackage();
        statPackage.coverUploadStat = coverUploadStat;
        request.name = uploadInfo.getSessionId();
        request.extra = statPackage;
        request.info = timing;
        GifshowApplication.getLogManager().logElementEvent(request);
        File file = uploadInfo.getCoverFile();
        // With no cover the delegate runs directly, so mCoverKey is not set here.
        if (file == null) {
            return delegate.upload(uploadInfo, progressListener);
        }
        // The file is re-created from its absolute path and the loggers are wrapped in
        // SafeConsumer. A failed cover upload ends the stream before the delegate runs.
        return GifshowApplication.getUploadService().uploadCover(MultipartHelper.createPlainFilePart("cover", new File(file.getAbsolutePath()))).doOnNext(SafeConsumer.wrap(new CoverUploadSuccessLogger(this, uploadInfo))).doOnError(SafeConsumer.wrap(new CoverUploadErrorLogger(this, uploadInfo))).flatMap((io.reactivex.functions.Function) new CoverUploadDelegateStep(this, uploadInfo, progressListener));
    }

    @Override
    public final void cancel() {
    }
}
