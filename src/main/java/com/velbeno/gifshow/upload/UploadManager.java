/*
 * Keeps each upload in infos and its running UploadTask in tasks, both keyed by the UploadInfo id.
 * enqueue resets an info to PENDING, announces it and starts a task. The task picks an uploader,
 * marks the info UPLOADING, and turns the observable's answer or error into COMPLETE or FAILED.
 * Status changes go through notifyStatusChanged, which also keeps infos in step: finished and
 * cancelled uploads leave it, while failed ones stay so retry can find them.
 */
package com.velbeno.gifshow.upload;

import com.velbeno.gifshow.retrofit.RetrofitConfig;
import com.velbeno.gifshow.retrofit.service.KwaiSegmentUploadService;
import com.velbeno.networking.request.model.ResponseWrapper;
import com.velbeno.networking.request.multipart.ProgressListener;
import com.velbeno.networking.request.retrofit.RetrofitFactory;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.router.RouteType;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.io.FileUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Runs uploads: an atlas through AtlasUploader, a picture through PhotoUploader and a video in
 * parts through SegmentedUploader, after its cover when it has one (CoverUploader). Listeners
 * hear every status and progress change, on the main thread.
 */
public final class UploadManager {
    /** Uploads by id until they complete or are cancelled. */
    public final Map<String, UploadInfo> infos = new LinkedHashMap<>();
    /** The running upload of each id. */
    public final Map<String, UploadTask> tasks = new HashMap<>();
    public final Set<UploadListener> listeners = new HashSet<>();
    private KwaiSegmentUploadService segmentService;

    /**
     * Built by the first task that needs it and reused by every later one.
     */
    final KwaiSegmentUploadService getSegmentService() {
        if (segmentService == null) {
            segmentService = RetrofitFactory.createRetrofit(new RetrofitConfig(RouteType.UPLOAD, RxSchedulers.UPLOAD))
                    .build().create(KwaiSegmentUploadService.class);
        }
        return segmentService;
    }

    public final void enqueue(UploadInfo info) {
        info.mStatus = UploadInfo.Status.PENDING;
        info.mProgress = 0f;
        infos.put(info.getId(), info);
        // Announced before the task starts, so listeners hear PENDING before UPLOADING.
        notifyStatusChanged(info);
        new UploadTask(info).start();
    }

    /** Only a FAILED upload that is still known runs again. */
    public final boolean retry(String id) {
        UploadInfo info = infos.get(id);
        if (info == null || info.getStatus() != UploadInfo.Status.FAILED) {
            return false;
        }
        // The same info and id run again: enqueue resets status and progress, and the new task
        // replaces the old one in tasks.
        enqueue(info);
        return true;
    }

    public final void notifyStatusChanged(UploadInfo info) {
        if (info.getStatus() != UploadInfo.Status.CANCELED && info.getStatus() != UploadInfo.Status.COMPLETE) {
            infos.put(info.getId(), info);
        } else {
            infos.remove(info.getId());
        }
        // One copy is made per change and shared by every listener, so no listener can alter the
        // live info. The listener set is walked through a copy so that a callback may add or
        // remove listeners.
        UploadInfo copy = info.copy();
        for (UploadListener listener : new ArrayList<>(listeners)) {
            listener.onStatusChanged(copy.getStatus(), copy);
        }
    }

    final void notifyProgressChanged(UploadInfo info) {
        UploadInfo copy = info.copy();
        for (UploadListener listener : new ArrayList<>(listeners)) {
            listener.onProgressChanged(copy.getProgress(), copy);
        }
    }

    public final class UploadTask implements UploadProgressListener {
        final UploadInfo info;
        public boolean cancelled;
        public CancellableUpload call;
        public Disposable disposable;

        UploadTask(UploadInfo info) {
            this.info = info;
        }

        final void start() {
            tasks.put(info.getId(), this);
            UploadSession session = new UploadSession();
            // Order matters: an atlas wins even when the file path is an image, and a cover only
            // counts when its file exists on disk. Otherwise a video goes up in parts without a
            // cover.
            if (info.getAtlasInfo() != null) {
                call = new AtlasUploader(info, getSegmentService(), this, session);
            } else if (FileUtils.isImage(info.getFilePath())) {
                call = new PhotoUploader();
            } else if (info.getCoverFile() != null && info.getCoverFile().exists()) {
                call = new CoverUploader(new SegmentedUploader(getSegmentService(), this, session), session);
            } else {
                call = new SegmentedUploader(getSegmentService(), this, session);
            }
            info.mStatus = UploadInfo.Status.UPLOADING;
            info.mUploadStartTime = System.currentTimeMillis();
            notifyStatusChanged(info);
            // Byte progress of a single-file upload; the atlas and part uploaders report their own.
            Observable<?> upload = call.upload(info, new ProgressListener() {
                @Override
                public boolean onProgress(int done, int total) {
                    // Requiring total above zero avoids dividing by zero; for example, 512 of 2048
                    // bytes gives 0.25, which is posted to the main thread.
                    if (!cancelled && total > 0) {
                        final float progress = (float) done / total;
                        AppUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                UploadTask.this.onProgress(progress, info);
                            }
                        });
                    }
                    // The cancelled flag goes back to the uploader on every tick.
                    return cancelled;
                }
            });
            // The upload runs on the UPLOAD scheduler, and both outcomes are handled on the main
            // thread.
            disposable = upload.subscribeOn(RxSchedulers.UPLOAD).observeOn(RxSchedulers.MAIN).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object response) {
                    // A cancelled task ignores a late answer, so its status is not turned into
                    // COMPLETE.
                    if (cancelled) {
                        return;
                    }
                    info.mUploadResult = (UploadResult) ((ResponseWrapper) response).data;
                    info.mProgress = 1f;
                    info.mStatus = UploadInfo.Status.COMPLETE;
                    // release runs before the notify, so the id has already left tasks when
                    // listeners hear COMPLETE, and COMPLETE then removes it from infos.
                    release();
                    notifyStatusChanged(info);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    if (cancelled) {
                        return;
                    }
                    info.mThrowable = throwable;
                    // FAILED keeps the info in infos, which is what retry needs.
                    info.mStatus = UploadInfo.Status.FAILED;
                    release();
                    notifyStatusChanged(info);
                }
            });
        }

        @Override
        public void onProgress(float progress, UploadInfo uploadInfo) {
            // Ticks posted to the main thread can arrive after the upload has ended; the status
            // check drops them, so a completed upload stays at progress 1.
            if (cancelled || info.getStatus() != UploadInfo.Status.UPLOADING) {
                return;
            }
            info.mProgress = progress;
            notifyProgressChanged(info);
        }

        /** Forgets the task; a cancelled upload is also forgotten and its listeners told. */
        public final void release() {
            tasks.remove(info.getId());
            // The status check makes this notify only once: a second release on a cancelled task
            // finds CANCELED and stays silent.
            if (cancelled && info.getStatus() != UploadInfo.Status.CANCELED) {
                info.mStatus = UploadInfo.Status.CANCELED;
                notifyStatusChanged(info);
            }
        }
    }

    public interface UploadProgressListener {
        void onProgress(float progress, UploadInfo info);
    }

    public interface UploadListener {
        void onStatusChanged(UploadInfo.Status status, UploadInfo info);

        void onProgressChanged(float progress, UploadInfo info);
    }
}
