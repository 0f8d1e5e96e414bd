/*
 * Downloads magic face archives through DownloadManager and unpacks them into MagicFaceCache's
 * directory. Callers pass a MagicFaceDownloadCallback, and startDownload keeps one
 * MagicFaceDownloadListener per faceId and adds the callback to it. It also records the returned
 * task id so isDownloading can ask DownloadManager whether that task still runs. The listener fans
 * progress, error and completion out to its callbacks and clears them after an error or
 * completion. It logs a download stat event for both outcomes, and getDebugInfo adds file details
 * to the error report.
 */
package com.velbeno.plugin.magicemoji;

import android.os.SystemClock;

import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatEventPacket;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.DownloadStatPayload;
import com.velbeno.download.DownloadTask;
import com.velbeno.download.DownloadManager;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.download.KwaiDownloadListener;
import com.velbeno.gifshow.util.DownloadPathUtil;
import com.velbeno.gifshow.events.MagicFaceDownloadedEvent;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.io.FileUtils;
import com.velbeno.utility.utils.ConnectivityUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public final class MagicFaceDownloadHelper {

    /**
     * Last task id per faceId, overwritten by each startDownload and read by isDownloading.
     */
    final Map<String, Integer> taskIds = new HashMap<>();
    /**
     * One listener per faceId, reused by later startDownload calls for the same face so their
     * callbacks join the same list.
     */
    final Map<String, MagicFaceDownloadListener> downloadListeners = new ConcurrentHashMap<>();

  /**
   * Each item is tried on its own, so a failing path or size lookup drops only that line; the
   * result starts with a newline and may be empty.
   */
  public static String getDebugInfo(DownloadTask task) {
    StringBuilder builder = new StringBuilder();
    try {
      builder.append("\nFilePath: " + task.getTargetFilePath());
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      builder.append("\nFileExist: " + new File(task.getTargetFilePath()).exists());
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      builder.append("\nAvailableSize: " + FileUtils.getAvailableSize(task.getTargetFilePath()));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return builder.toString();
  }

    public void startDownload(final MagicEmoji.MagicFace magicFace, final MagicFaceDownloadCallback callback) {
        // The download (an archive) goes to the file name plus ".tmp". blockComplete then unpacks it
        // into the folder of the final name in the cache dir.
        final DownloadTask.DownloadRequest downloadRequest = new DownloadTask.DownloadRequest(magicFace.resource)
                .setDestinationDir(MagicFaceCache.getMagicFaceDir().getAbsolutePath())
                .setDestinationFileName(MagicFaceCache.buildFileName(magicFace) + ".tmp");

        // A listener kept from an earlier call is reused, so its start time and any callbacks
        // still waiting carry over; entries are never removed in this class.
        MagicFaceDownloadListener downloadListener = downloadListeners.get(magicFace.faceId);
        if (downloadListener == null) {
            downloadListener = new MagicFaceDownloadListener(magicFace, null);
        }
        downloadListener.addListener(callback);
        // start is called even when a listener already existed, and the returned id replaces the
        // stored one.
        int taskId = DownloadManager.getInstance().start(downloadRequest, downloadListener);
        taskIds.put(magicFace.faceId, taskId);
        downloadListeners.put(magicFace.faceId, downloadListener);
    }

    public boolean isDownloading(MagicEmoji.MagicFace magicFace) {
        Integer taskId = taskIds.get(magicFace.faceId);
        // A face with no recorded task reports false without asking DownloadManager.
        return taskId == null ? false : DownloadManager.getInstance().isRunning(taskId);
    }

    static class MagicFaceDownloadListener extends KwaiDownloadListener {
        final MagicEmoji.MagicFace mMagicFace;
        /**
         * Callbacks are notified in the order they were added; a null callback is never stored.
         */
        final List<MagicFaceDownloadCallback> mListeners = new ArrayList<>();
        /**
         * Taken at construction, so the cost fields in completed measure from when this listener
         * was created, which for a reused listener is its first startDownload.
         */
        final long mTimeStart;

        public MagicFaceDownloadListener(MagicEmoji.MagicFace magicFace, MagicFaceDownloadCallback callback) {
            mMagicFace = magicFace;
            if (callback != null) {
                mListeners.add(callback);
            }
            mTimeStart = SystemClock.elapsedRealtime();
        }

        public void addListener(MagicFaceDownloadCallback callback) {
            if (callback != null) {
                mListeners.add(callback);
            }
        }

        public void clearListener() {
            mListeners.clear();
        }

        @Override
        public void blockComplete(DownloadTask task) throws IOException {
            super.blockComplete(task);
            File downloadFile = new File(task.getTargetFilePath());
            // The old folder is deleted first so files from an earlier copy cannot mix with the
            // newly unpacked ones; the .tmp archive is removed afterwards.
            FileUtils.deleteFile(new File(MagicFaceCache.getMagicFaceDir().getAbsolutePath() + File.separator + MagicFaceCache.buildFileName(mMagicFace)));
            FileUtil.unzipFile(downloadFile, MagicFaceCache.getMagicFaceDir().getAbsolutePath() + File.separator + MagicFaceCache.buildFileName(mMagicFace));
            downloadFile.delete();
        }

        @Override
        public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);

            // Progress is forwarded only when the total is known; a total of -1 sends nothing.
            if (totalBytes != -1) {
                for (MagicFaceDownloadCallback listener : mListeners) {
                    listener.onProgress(mMagicFace, soFarBytes, totalBytes);
                }
            }
        }

        @Override
        public void error(DownloadTask task, Throwable e) {
            super.error(task, e);
            // Callbacks hear the error before the list is cleared, so a later startDownload for
            // the same face begins with only its own callback.
            for (MagicFaceDownloadCallback listener : mListeners) {
                listener.onError(mMagicFace, e);
            }
            mListeners.clear();

			DownloadStatPayload downloadStatPayload = new DownloadStatPayload();
			downloadStatPayload.resourceType = 3;
			downloadStatPayload.downloadMode = 1;
			downloadStatPayload.sampleRatio = 1.0f;
			downloadStatPayload.downloadedBytes = task.getSmallFileSoFarBytes();
			downloadStatPayload.totalBytes = task.getSmallFileTotalBytes();
			downloadStatPayload.url = mMagicFace.resource;
			downloadStatPayload.urlKey = ConnectivityUtils.toKey(mMagicFace.resource);
			downloadStatPayload.extraMessage = "";
			downloadStatPayload.isRetry = false;
            // The error message joins the normalized stack trace with getDebugInfo's file path,
            // existence check and free space.
            downloadStatPayload.errorMessage = StringUtils.normalize(Log.getStackTraceString(e)) + getDebugInfo(task);
			downloadStatPayload.finalFilePath = DownloadPathUtil.getFinalPath(downloadStatPayload.urlKey);
			downloadStatPayload.tempFilePath = DownloadPathUtil.getTempPath(downloadStatPayload.urlKey);
			downloadStatPayload.status = 3;
			StatEventPacket packet = new StatEventPacket();
			packet.downloadEvent = downloadStatPayload;
			GifshowApplication.getLogManager().logStatEvent(packet);
        }

        @Override
        public void completed(DownloadTask task) {
            super.completed(task);
            // A download no one waits on (MagicFaceCache fetching faces ahead) replaced the face's
            // files: the lists showing it learn of it by the event.
            if (mListeners.isEmpty()) {
                EventBus.getDefault().post(new MagicFaceDownloadedEvent(MagicFaceCache.getMagicFaceFile(mMagicFace).getAbsolutePath()));
            }
            // Callbacks run after the empty check, so the event is posted only when none were
            // waiting; the list is then cleared for the next download.
            for (MagicFaceDownloadCallback listener : mListeners) {
                listener.onComplete(mMagicFace);
            }
            mListeners.clear();

			DownloadStatPayload downloadStatPayload = new DownloadStatPayload();
			downloadStatPayload.resourceType = 3;
			downloadStatPayload.downloadMode = 1;
			downloadStatPayload.sampleRatio = 1.0f;
			downloadStatPayload.downloadedBytes = task.getSmallFileSoFarBytes();
			downloadStatPayload.totalBytes = task.getSmallFileTotalBytes();
			downloadStatPayload.url = mMagicFace.resource;
			downloadStatPayload.urlKey = ConnectivityUtils.toKey(mMagicFace.resource);
			downloadStatPayload.extraMessage = "";
			downloadStatPayload.isRetry = false;
			downloadStatPayload.finalFilePath = DownloadPathUtil.getFinalPath(downloadStatPayload.urlKey);
			downloadStatPayload.tempFilePath = DownloadPathUtil.getTempPath(downloadStatPayload.urlKey);
			downloadStatPayload.status = 1;
			// Both cost fields hold the same elapsed time since mTimeStart.
			downloadStatPayload.totalCostMs = SystemClock.elapsedRealtime() - mTimeStart;
			downloadStatPayload.downloadCostMs = SystemClock.elapsedRealtime() - mTimeStart;
			StatEventPacket packet = new StatEventPacket();
			packet.downloadEvent = downloadStatPayload;
			GifshowApplication.getLogManager().logStatEvent(packet);
        }
    }

    /**
     * Implemented by callers such as downloadMagicFace in MagicEmojiPluginImpl; onProgress is not
     * called while the total size is -1.
     */
    public interface MagicFaceDownloadCallback {
        void onProgress(MagicEmoji.MagicFace magicEmoji, int current, int total);
        void onError(MagicEmoji.MagicFace magicEmoji, Throwable t);
        void onComplete(MagicEmoji.MagicFace magicEmoji);
    }
}
