/*
 * Uploads an atlas as a chain of observables: a key request, then per-file uploads built by
 * AtlasPublishStep and PictureUploadStep, then a publish call in PublishGate. The helper classes
 * share state through this object's package fields: the keys, the per-index progress list, the
 * done counter, and the uploadingMusic and cancelled flags. createProgressListener turns the byte
 * progress of every file into one progress value for info and the listener.
 */
package com.velbeno.gifshow.upload;

import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.retrofit.service.KwaiSegmentUploadService;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.request.multipart.ProgressListener;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class AtlasUploader implements CancellableUpload {
    UploadInfo info;
    KwaiSegmentUploadService uploadService;
    private UploadManager.UploadProgressListener listener;
    UploadSession reporter;
    /**
     * Bytes sent per upload index. PictureProgressInitializer adds one slot per index, and the
     * slots are summed for overall progress.
     */
    final List<Long> pictureProgress;
    /**
     * Picture count from mPictureFiles, plus one when AtlasPublishStep finds a music file.
     */
    int pictureCount;
    /**
     * Atomic so that concurrent completions each add exactly one to mDoneCount.
     */
    AtomicInteger doneCounter = new AtomicInteger(0);
    /**
     * Set true per upload and cleared by MusicUploadingReset on error; the buffered results map to
     * this value, which PublishGate treats as permission to publish.
     */
    boolean uploadingMusic;
    boolean cancelled;
    /**
     * Used as the retry count for each file upload in PictureUploadStep.
     */
    static int timeoutSeconds = 3;
    String atlasKey;
    String atlasMusicKey;

    public AtlasUploader(UploadInfo info, KwaiSegmentUploadService uploadService, UploadManager.UploadProgressListener listener, UploadSession reporter) {
        this.info = info;
        this.listener = listener;
        this.uploadService = uploadService;
        this.reporter = reporter;
        this.pictureProgress = new ArrayList();
    }

    @Override
    public final io.reactivex.Observable upload(Object file, ProgressListener progressListener) {
        // Without pictures there is nothing to send, so false goes straight to PublishGate, which
        // fails with IllegalStateException.
        if (this.info.getAtlasInfo() == null || CollectionUtils.isEmpty(this.info.getAtlasInfo().mPictureFiles)) {
            return io.reactivex.Observable.just((Object) false).flatMap((io.reactivex.functions.Function) new PublishGate(this));
        }
        this.pictureCount = this.info.getAtlasInfo().mPictureFiles.size();
        this.uploadingMusic = true;
        // The total is summed from mDonePictures and the cover file, skipping empty or missing
        // paths; music is not counted. For example, two 400-byte pictures and a 200-byte cover
        // give 1000.
        this.info.getAtlasInfo().mTotalFileSize = 0;
        this.info.getAtlasInfo().mDoneFileSize = 0;
        for (String f : this.info.getAtlasInfo().mDonePictures) {
            if (!TextUtils.isEmpty(f)) {
                File ff = new File(f);
                if (ff.exists()) {
                    this.info.getAtlasInfo().mTotalFileSize += ff.length();
                }
            }
        }
        if (!TextUtils.isEmpty(this.info.getAtlasInfo().mCoverFilePath)) {
            File ffx = new File(this.info.getAtlasInfo().mCoverFilePath);
            if (ffx.exists()) {
                this.info.getAtlasInfo().mTotalFileSize += ffx.length();
            }
        }
        // The key request is sent with the picture count before music is included; ModelDataMapper
        // unwraps the response into the AtlasResponse that AtlasPublishStep casts.
        return GifshowApplication.getUploadService().atlasKey(this.pictureCount).doOnNext(new AtlasStartLogger(this)).map(new ModelDataMapper()).flatMap((io.reactivex.functions.Function) new AtlasPublishStep(this, this.pictureCount)).flatMap((io.reactivex.functions.Function) new PublishGate(this));
    }

    @Override
    public final void cancel() {
        this.cancelled = true;
    }

    final ProgressListener createProgressListener(int index) {
        return new ProgressListener(){

            @Override
            public final boolean onProgress(int doneBytes, int totalBytes) {
                long extraProgress;
                // Once cancelled, slot updates and listener calls stop and true is returned to the
                // caller.
                if (AtlasUploader.this.cancelled) {
                    return AtlasUploader.this.cancelled;
                }
                AtlasUploader.this.pictureProgress.set(index, (long) doneBytes);
                long doneFileSize = 0;
                // Sums every slot: slots of 200 and 300 against a total of 1000 give progress 0.5.
                // A zero total is raised to 1 to avoid dividing by zero.
                for (long l : AtlasUploader.this.pictureProgress) {
                    doneFileSize += l;
                }
                AtlasUploader.this.info.getAtlasInfo().mDoneFileSize = doneFileSize;
                extraProgress = AtlasUploader.this.info.getAtlasInfo().mTotalFileSize;
                if (extraProgress <= 0) {
                    extraProgress = 1;
                }
                AtlasUploader.this.info.mProgress = (float)doneFileSize / (float)extraProgress;
                AppUtils.runOnMainThread(new Runnable(){

                    @Override
                    public final void run() {
                        // Checked again on the main thread because cancel or completion may happen
                        // between posting and running.
                        if (!AtlasUploader.this.cancelled && AtlasUploader.this.info.getStatus() != UploadInfo.Status.COMPLETE && AtlasUploader.this.listener != null) {
                            AtlasUploader.this.listener.onProgress(AtlasUploader.this.info.getProgress(), AtlasUploader.this.info);
                        }
                    }
                });
                return AtlasUploader.this.cancelled;
            }
        };
    }

}
