/*
 * Wraps one FileDownloader task around a serializable request and passes each FileDownloader event
 * on to a set of DownloadListeners. Only the request survives serialization; the task, listener
 * set and cancel flag are rebuilt by instantiateDownloadTask. DownloadManager drives the task
 * through start, pause, resume and cancel. The Bridge tells the manager about completion before
 * the listeners hear of it.
 */
package com.velbeno.download;

import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One download of DownloadManager: the request (kept in DownloadStore) and the FileDownloader task
 * that runs it. Every listener added hears the task's events.
 */
public class DownloadTask implements Serializable {
    final DownloadRequest mRequest;
    /**
     * Transient like the two fields below, so after deserialization these are null until
     * instantiateDownloadTask runs; getId and the state queries depend on it.
     */
    transient BaseDownloadTask mTask;
    transient Set<DownloadListener> mListeners;
    transient boolean mCanceled;

    public DownloadTask(DownloadRequest request) {
        mRequest = request;
        instantiateDownloadTask();
    }

    /** Builds the FileDownloader task again, after the request was read back from the store. */
    public void instantiateDownloadTask() {
        // Being a set, a listener added twice hears each event once, and a listener added while
        // events are being delivered does not disturb the loop in progress.
        mListeners = new CopyOnWriteArraySet<>();
        // Wi-Fi is required only when the allowed types equal NETWORK_WIFI exactly: 2 sets it,
        // while the default 3 or 1 does not.
        mTask = FileDownloader.getImpl().create(mRequest.mUrl).setPath(getTargetFilePath())
                .setWifiRequired(mRequest.mAllowedNetworkTypes == DownloadRequest.NETWORK_WIFI)
                .setListener(new Bridge());
    }

    public int getId() {
        return mTask.getId();
    }

    public String getUrl() {
        return mRequest.mUrl;
    }

    public String getTargetFilePath() {
        return new File(mRequest.mDestinationDir, mRequest.mDestinationFileName).getAbsolutePath();
    }

    public Object getTag() {
        return mRequest.mTag;
    }

    public int getSmallFileSoFarBytes() {
        return mTask.getSmallFileSoFarBytes();
    }

    public int getSmallFileTotalBytes() {
        return mTask.getSmallFileTotalBytes();
    }

    public boolean isRunning() {
        return mTask.isRunning();
    }

    /**
     * Only FileDownloader's paused status counts here; a task that failed or never started is not
     * paused, so resumeAll skips it.
     */
    public boolean isPaused() {
        return mTask.getStatus() == FileDownloadStatus.paused;
    }

    public void addListener(DownloadListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    final void start() {
        mCanceled = false;
        // A running task is left as it is; DownloadManager.start relies on this when a second
        // listener joins the same url.
        if (mTask.isRunning()) {
            return;
        }
        // A task that is attached, or whose status is not 0, is reset with reuse before start, so
        // a task that has already run can start again.
        if (mTask.isAttached() || mTask.getStatus() != 0) {
            mTask.reuse();
        }
        mTask.start();
    }

    final void pause() {
        mTask.pause();
    }

    final void resume() {
        start();
        for (DownloadListener listener : mListeners) {
            listener.resumed(this, getSmallFileSoFarBytes(), getSmallFileTotalBytes());
        }
    }

    /** Stops the download, deletes what was written and tells the listeners. */
    final void cancel() {
        // Set before pause, so the Bridge drops the paused event that pause brings and listeners
        // hear only canceled.
        mCanceled = true;
        mTask.pause();
        // Both the target file and FileDownloader's temp file for that path are deleted, so no
        // partial data is left behind.
        new File(getTargetFilePath()).delete();
        new File(FileDownloadUtils.getTempPath(getTargetFilePath())).delete();
        for (DownloadListener listener : mListeners) {
            listener.canceled(this);
        }
    }

    /** FileDownloader's events, handed on to this task's listeners. */
    private final class Bridge extends FileDownloadListener {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            for (DownloadListener listener : mListeners) {
                listener.pending(DownloadTask.this, soFarBytes, totalBytes);
            }
        }

        @Override
        protected void started(BaseDownloadTask task) {
            for (DownloadListener listener : mListeners) {
                listener.started(DownloadTask.this);
            }
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            for (DownloadListener listener : mListeners) {
                listener.connected(DownloadTask.this, etag, isContinue, soFarBytes, totalBytes);
            }
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            for (DownloadListener listener : mListeners) {
                listener.progress(DownloadTask.this, soFarBytes, totalBytes);
            }
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) throws IOException {
            for (DownloadListener listener : mListeners) {
                listener.blockComplete(DownloadTask.this);
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // The manager forgets the task before listeners hear completed, so a listener that
            // starts the same url again gets a new task.
            DownloadManager.getInstance().finished(DownloadTask.this);
            for (DownloadListener listener : mListeners) {
                listener.completed(DownloadTask.this);
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (mCanceled) {
                return;
            }
            for (DownloadListener listener : mListeners) {
                listener.paused(DownloadTask.this, soFarBytes, totalBytes);
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            for (DownloadListener listener : mListeners) {
                // A write error whose message contains ENOSPC, the no-space error, reaches each
                // listener first as lowStorage and then also as error.
                if (e instanceof IOException && e.getMessage() != null && e.getMessage().contains("ENOSPC")) {
                    listener.lowStorage(DownloadTask.this);
                }
                listener.error(DownloadTask.this, e);
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            for (DownloadListener listener : mListeners) {
                listener.warn(DownloadTask.this);
            }
        }
    }

    /**
     * What to download and where: the url, the folder and file name (by default the cache folder
     * and the url's last path segment), a tag for the caller, and the networks allowed (bit 1
     * mobile, bit 2 Wi-Fi).
     */
    public static class DownloadRequest implements Serializable {
        public static final int NETWORK_MOBILE = 1;
        public static final int NETWORK_WIFI = 2;

        final String mUrl;
        String mDestinationDir;
        String mDestinationFileName;
        /**
         * Not serialized, so a request read back from the store has no tag.
         */
        transient Object mTag;
        /**
         * Both bits are set by default, giving 3, so any network is allowed.
         */
        int mAllowedNetworkTypes = NETWORK_MOBILE | NETWORK_WIFI;

        public DownloadRequest(String url) {
            mUrl = url;
            // Null when no cache folder is set; the target path is then built from the file name
            // alone.
            mDestinationDir = AutoSizeConfig.cacheDir == null ? null : AutoSizeConfig.cacheDir.getAbsolutePath();
            // The query and fragment are cut off first, then only the last path segment is kept:
            // a/b.mp4?x=1#t becomes a/b.mp4 and then b.mp4.
            String name = url.replaceAll("[?#].*$", "");
            name = name.substring(name.lastIndexOf('/') + 1);
            // A url ending in a slash leaves an empty name, so the url's hash code in decimal
            // becomes the file name.
            mDestinationFileName = TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name;
        }

        public DownloadRequest setDestinationDir(String dir) {
            mDestinationDir = dir;
            return this;
        }

        public DownloadRequest setDestinationFileName(String fileName) {
            mDestinationFileName = fileName;
            return this;
        }

        public DownloadRequest setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public DownloadRequest setAllowedNetworkTypes(int networkTypes) {
            mAllowedNetworkTypes = networkTypes;
            return this;
        }
    }
}
