/*
 * Fetches the source video of a photo for a same-frame recording and passes a local copy of it on
 * through onFileReady. start asks the server for the source photo id and may reload the photo
 * info. resolveCache then uses an existing proxy file or checks the AwesomeCache status. An
 * uncached video is downloaded one CDN entry at a time and then exported to a file in the app
 * cache directory, and each failure moves on to the next entry. The cache key is shared with
 * background jobs under cacheKeyLock, and the success, error and cancel paths end in reset.
 */
package com.velbeno.gifshow.record.sameframe;

import android.os.Handler;
import android.os.Looper;

import com.kwai.async.AsyncTasks;
import com.kwai.cache.AwesomeCache;
import com.kwai.cache.CacheTask;
import com.kwai.cache.OfflineCacheTask;
import com.kwai.mercury.R;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.record.CameraActivity;
import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.detail.event.PlayEvent;
import com.velbeno.gifshow.entity.CdnInfo;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.fragment.ProgressDialogFragment;
import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.model.response.DuetSourcePhotoIdResponse;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.util.AppContextHolder;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.async.BaseTask;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;

public final class SameFrameDownloader {
    /**
     * Guards cacheKey, which CacheUrlResolver and PhotoInfoConsumer write and getCacheKey reads.
     */
    final Object cacheKeyLock = new Object();
    /**
     * Set by start and cleared by reset. reset clears it before dismissing the dialog, so the
     * dismiss listener does not start a second reset.
     */
    public boolean downloading;
    /**
     * Stays true until photo info is loaded from the server, and is passed to the event 7 log as
     * its detail value.
     */
    boolean remoteInfoMissing = true;
    public Photo photo;
    /**
     * CDN candidates, tried in order. exportVideo treats an index equal to their count as the
     * photo's own video URL.
     */
    CdnInfo[] cdnUrls;
    File videoFile;
    Handler handler;
    // Advances the progress dialog while the cached file is being exported
    Runnable progressUpdater = new Runnable() {
        @Override
        public final void run() {
            // Removing pending copies first keeps only one updater scheduled, even when it has
            // been posted more than once.
            SameFrameDownloader.this.handler.removeCallbacks(SameFrameDownloader.this.progressUpdater);
            if (!isStopped()) {
                int progress = SameFrameDownloader.this.progressDialog.progress;
                int max = SameFrameDownloader.this.progressDialog.max;
                // Each tick moves a tenth of the remaining gap. With max 1000 the bar goes 0 → 100
                // → 190 → 271 and slows near the end, stalling once the gap falls below max / 100.
                int next = Math.min(max, progress + (max - progress) / (max / 100));
                // The dialog shows the progress on its bar.
                SameFrameDownloader.this.progressDialog.setProgressAndMax(next, max).updateProgress(next, max);
                // Reposts every 30 ms until isStopped reports the dialog gone or the activity
                // invalid.
                SameFrameDownloader.this.handler.postDelayed(SameFrameDownloader.this.progressUpdater, 30L);
            }
        }
    };
    /**
     * A weak reference lets the activity be collected while tasks run. reset clears it, after
     * which getActivity returns null.
     */
    private WeakReference<RxFragmentActivity> activityRef;
    private OfflineCacheTask downloadTask;
    private String sourceTag;
    private CacheTask exportTask;
    private int launchMode;
    ProgressDialogFragment progressDialog;
    /**
     * Time of the last download progress update, used to allow at most one dialog update per 50
     * ms.
     */
    long delay;
    /**
     * Key for AwesomeCache lookups. It is read through getCacheKey and written only under
     * cacheKeyLock.
     */
    String cacheKey;
    public CaptureProject.DraftInfo exportOptions;

    public SameFrameDownloader(RxFragmentActivity activity, Photo photo, int launchMode) {
        this(activity, photo, launchMode, null);
    }

    public SameFrameDownloader(RxFragmentActivity activity, Photo photo, int launchMode, String sourceTag) {
        this.photo = photo;
        this.activityRef = new WeakReference<>(activity);
        // Starts from the photo's main CDN list; PhotoInfoConsumer may later replace both the
        // photo and this list.
        this.cdnUrls = this.photo.meta.mainMvUrls;
        this.handler = new Handler(Looper.myLooper());
        this.launchMode = launchMode;
        this.sourceTag = sourceTag;
        // Key resolution begins at once on a background thread, so getCacheKey can return null
        // until CacheUrlResolver finishes.
        AsyncTasks.execute(new CacheUrlResolver(this));
    }

    final String getCacheKey() {
        String key;
        synchronized (this.cacheKeyLock) {
            key = this.cacheKey;
        }
        return key;
    }

    /**
     * Begins the fetch and returns this for chaining. A photo without video support ends at
     * showError. Otherwise a STOP PlayEvent is posted, the progress dialog opens, event 1 is
     * logged and the source photo id is requested.
     */
    public final SameFrameDownloader start() {
        if (!this.photo.isVideoSupported()) {
            showError(GifshowApplication.getInstance().getString(R.string.detail_duet_source_missing));
        } else {
            this.downloading = true;
            EventBus.getDefault().post(new PlayEvent(this.photo, PlayEvent.Status.STOP));
            showProgressDialog();
            SameFrameLogger.logSameFrameEvent(1, true);
            GifshowApplication.getApiService().getDuetSourcePhotoId(this.photo.getTitle()).map(new ModelDataMapper()).observeOn(RxSchedulers.MAIN).subscribe(new Consumer() {
                @Override
                public final void accept(Object result) {
                    long photoId = ((DuetSourcePhotoIdResponse) result).getPhotoId();
                    // Photo id -1 resolves the cache with the current photo, 0 reports a missing
                    // source, and any other id loads that photo's info before the cache is
                    // resolved.
                    if (-1L == photoId) {
                        SameFrameDownloader.this.remoteInfoMissing = true;
                        SameFrameDownloader.this.resolveCache();
                    } else if (0L == photoId) {
                        SameFrameDownloader.this.showError(GifshowApplication.getInstance().getString(R.string.detail_duet_source_missing));
                    } else {
                        SameFrameDownloader downloader = SameFrameDownloader.this;
                        result = String.valueOf(photoId);
                        GifshowApplication.getApiService().getPhotoInfos((String) result).map(new ModelDataMapper()).observeOn(RxSchedulers.MAIN).subscribe(new PhotoInfoConsumer(downloader), new ErrorConsumer(downloader));
                    }
                    Log.i("SameFrameDownloader", "photoId:" + photoId);
                }
            }, new Consumer() {
                @Override
                public final void accept(Object error) {
                    SameFrameDownloader.this.showError(GifshowApplication.getInstance().getString(R.string.duet_download_failed));
                }
            });
        }
        return this;
    }

    /**
     * Finishes immediately when FileUtil's cache file for the photo exists. Otherwise it checks
     * the AwesomeCache status off the main thread, which leads through CacheResultRunnable to
     * exportVideo or downloadVideo.
     */
    public final void resolveCache() {
        File cacheFile = FileUtil.getCacheFile(this.photo);
        if (cacheFile.exists()) {
            Log.v("SameFrameDownloader", "proxy cache, fully cached.");
            this.videoFile = cacheFile;
            onFileReady();
        } else {
            AsyncTasks.execute(new CacheStatusChecker(this));
        }
    }

    final RxFragmentActivity getActivity() {
        RxFragmentActivity activity;
        if (this.activityRef == null) {
            activity = null;
        } else {
            activity = this.activityRef.get();
        }
        return activity;
    }

    public final void showProgressDialog() {
        RxFragmentActivity activity = getActivity();
        if (activity != null) {
            this.progressDialog = new ProgressDialogFragment();
            this.progressDialog.setTitle(activity.getString(R.string.please_wait));
            // The range starts as 0..1000. Download progress later widens it to total + 1000, and
            // the export updater moves within whatever range is set.
            this.progressDialog.setProgressAndMax(0, 1000);
            this.progressDialog.setCancelable(true);
            // A maximum above 0 gives the dialog its determinate bar.
            this.progressDialog.show(activity.getSupportFragmentManager(), "sameframe");
            // Dismissing the dialog resets a running download through DownloadDismissListener.
            this.progressDialog.dismissListener = new DownloadDismissListener(this);
        }
    }

    /**
     * Tries CDN entries from index onward. Each failure moves to the next index, and going past
     * the end reports an error.
     */
    final void downloadVideo(final CdnInfo[] cdnInfos, final int index) {
        if (index >= cdnInfos.length) {
            showError(GifshowApplication.getInstance().getString(R.string.duet_video_download_failed));
        } else if (!AppContextHolder.isActivityValid(getActivity())) {
            reset();
        } else {
            String url = cdnInfos[index].url;
            String cdn = cdnInfos[index].cdn;
            // The offline task stores the file in AwesomeCache under the shared key, and
            // exportVideo later reads it back with the same key.
            this.downloadTask = AwesomeCache.newOfflineCachedFileTask(url, getCacheKey(), cdn);
            this.downloadTask.run(new OfflineCacheTask.OfflineCacheTaskListener() {
                @Override
                public final void onSuccessful() {
                    Log.i("SameFrameDownloader", "downloadVideo onSuccessful");
                    // Export gets the same index, so it reads back the URL that was just
                    // downloaded.
                    exportVideo(index);
                    releaseDownloadTask();
                }

                @Override
                public final void onCancelled() {
                    Log.i("SameFrameDownloader", "downloadVideo onCancelled");
                    reset();
                    SameFrameLogger.logSameFrameEvent(9, true);
                }

                @Override
                public final void onFailed(int errorCode) {
                    Log.i("SameFrameDownloader", "downloadVideo onFailed i:" + errorCode);
                    releaseDownloadTask();
                    // Failure moves to the next CDN entry. After the last entry, the length check
                    // at the start of the method reports the error.
                    downloadVideo(cdnInfos, index + 1);
                }

                @Override
                public final void onProgress(int done, int total) {
                    // An update goes through only when total is known, the dialog is still live,
                    // and more than 50 ms have passed since the last one.
                    if ((total != 0) && (!isStopped()) && (AppContextHolder.elapsedSince(delay) > 50L)) {
                        delay = AppContextHolder.currentTime();
                        // Max is total + 1000, so a finished download leaves room on the bar for
                        // the export. For example, total 5000 with done 5000 shows 5000 of 6000.
                        progressDialog.setProgressAndMax(done, total + 1000).updateProgress(done, total + 1000);
                    }
                }

                @Override
                public final void onStarted(int start, int length, int total) {
                    Log.i("SameFrameDownloader", "downloadVideo onStarted i:" + start + ",i1:" + length + ",i2:" + total);
                }

                @Override
                public final void onStopped(int done, int total, String reason) {
                    Log.i("SameFrameDownloader", "downloadVideo onStopped i:" + done + ",i1:" + total);
                }
            });
        }
    }

    /**
     * Copies the cached video out to a file in the app cache directory. The index picks the source
     * URL: a CDN entry below cdnUrls.length, the photo's own video URL at exactly that length, and
     * an error beyond it. For example, with two CDN entries, 0 and 1 use the CDN, 2 uses
     * getVideoUrl and 3 fails.
     */
    final void exportVideo(final int index) {
        String url;
        if (index == this.cdnUrls.length) {
            url = this.photo.getVideoUrl();
            if (StringUtils.isEmpty((CharSequence) url)) {
                showError(GifshowApplication.getInstance().getString(R.string.detail_duet_source_missing));
                return;
            }
        } else if (index >= this.cdnUrls.length) {
            showError(GifshowApplication.getInstance().getString(R.string.detail_duet_source_missing));
            return;
        } else {
            url = this.cdnUrls[index].url;
        }
        // Starts the simulated progress, which runs until the dialog or the activity goes away.
        this.handler.post(this.progressUpdater);
        // The target name comes from FileUtil.getCacheKey(photo), not getCacheKey, so it stays the
        // same whichever CDN key was resolved.
        final File exportFile = new File(GifshowApplication.cacheDir, FileUtil.getCacheKey(this.photo));
        this.exportTask = AwesomeCache.newExportCachedFileTask(url, getCacheKey(), "", exportFile.getAbsolutePath());
        final String sourceUrl = url;
        this.exportTask.run(new CacheTask.CacheTaskListener() {
            @Override
            public final void onSuccessful() {
                SameFrameDownloader.this.releaseExportTask();
                // A task that reports success but leaves no file on disk is handled as a failure
                // and retried with the next index.
                if (exportFile.exists()) {
                    videoFile = exportFile;
                    onFileReady();
                } else {
                    onFailed(0);
                }
                Log.i("SameFrameDownloader", "downloadVideo onSuccessful");
            }

            @Override
            public final void onCancelled() {
                SameFrameDownloader.this.reset();
                Log.i("SameFrameDownloader", "exportVideo onCancelled ");
                SameFrameLogger.logSameFrameEvent(9, true);
            }

            @Override
            public final void onFailed(int errorCode) {
                SameFrameDownloader.this.releaseExportTask();
                // Retries with the next source. After the last CDN entry this tries the photo's
                // own URL, then gives up with an error.
                exportVideo(index + 1);
                Log.e("SameFrameDownloader", "downloadVideo onFailed i:" + errorCode + ",url:" + sourceUrl);
            }
        });
    }

    /**
     * Stops the whole flow. It clears downloading, removes handler work including the progress
     * updater, drops the activity, dismisses the dialog on the main thread and releases both
     * tasks. Every step checks for null first, so a repeated call finds nothing left to release.
     */
    final void reset() {
        this.downloading = false;
        // Passing null removes every callback and message on this handler, which also stops
        // progressUpdater.
        this.handler.removeCallbacksAndMessages(null);
        if (this.activityRef != null) {
            this.activityRef.clear();
            this.activityRef = null;
        }
        AppUtils.runOnMainThread(new BaseTask() {
            @Override
            protected final void doRun() {
                if (SameFrameDownloader.this.progressDialog != null) {
                    SameFrameDownloader.this.progressDialog.dismiss();
                    SameFrameDownloader.this.progressDialog = null;
                }
            }
        });
        releaseDownloadTask();
        releaseExportTask();
    }

    final void releaseDownloadTask() {
        if (this.downloadTask != null) {
            try {
                // Errors from releaseAsync are logged and not rethrown.
                this.downloadTask.releaseAsync();
                this.downloadTask = null;
            } catch (Exception e) {
                Log.d("SameFrameDownloader", "mDownloadTask release exception", e);
            }
        }
    }

    final void releaseExportTask() {
        if (this.exportTask != null) {
            try {
                // Errors from releaseAsync are logged and not rethrown.
                this.exportTask.releaseAsync();
                this.exportTask = null;
            } catch (Exception e) {
                Log.d("SameFrameDownloader", "mExportTask release exception", e);
            }
        }
    }

    /**
     * True once the activity is invalid or the dialog is absent or dismissed. Both progress paths
     * stop on it.
     */
    final boolean isStopped() {
        return (!AppContextHolder.isActivityValid(getActivity())) || (this.progressDialog == null) || (this.progressDialog.dismissed);
    }

    final void onFileReady() {
        // The file is accepted only when MediaUtility reports a positive duration; otherwise it is
        // handled as a missing source.
        if (MediaUtility.getVideoDuration(this.videoFile.getAbsolutePath()) > 0) {
            if (AppContextHolder.isActivityValid(getActivity())) {
                if (this.launchMode == 2) {
                    if (this.exportOptions != null) {
                        this.videoFile.getAbsolutePath();
                    }
                } else {
                    // Opens the camera with the photo and the local file path, passing on the
                    // sourceTag given to the constructor.
                    CameraActivity.startCameraWithQPhoto(getActivity(), 0, 1L, -1, this.photo, this.videoFile.getAbsolutePath(), this.sourceTag);
                }
            }
            // reset runs even when the activity is no longer valid, and event 7 is then logged
            // with remoteInfoMissing.
            reset();
            SameFrameLogger.logSameFrameEvent(7, this.remoteInfoMissing);
        } else {
            showError(GifshowApplication.getInstance().getString(R.string.detail_duet_source_missing));
        }
    }

    /**
     * Ends the flow with reset and logs event 8. The message is shown as a toast only when
     * TestConfig reports a test environment.
     */
    public final void showError(final String message) {
        if (TestConfig.isTestEnv())
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    ToastUtil.alert(message);
                }
            });
        reset();
        SameFrameLogger.logSameFrameEvent(8, true);
    }
}
