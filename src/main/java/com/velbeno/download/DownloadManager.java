package com.velbeno.download;

import com.liulishuo.filedownloader.FileDownloader;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starts, pauses, resumes and cancels downloads by id. A url that is already downloading is not
 * started twice: the new listener joins the running task. Unfinished downloads are kept in
 * DownloadStore, so they can be resumed after a restart.
 */
public class DownloadManager {
    public static final DownloadManager sInstance = new DownloadManager();

    public final Map<Integer, DownloadTask> tasks = new ConcurrentHashMap<>();
    public final Map<String, Integer> urlToIds = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return sInstance;
    }

    public static final class Holder {
        public static DownloadManager getInstance() {
            return sInstance;
        }
    }

    /** Sets FileDownloader up when the app has not (DownloadManagerInitModule does it at start). */
    public void init() {
        if (AutoSizeConfig.context != null) {
            FileDownloader.setup(AutoSizeConfig.context);
        }
    }

    public int start(DownloadTask.DownloadRequest request, DownloadListener listener) {
        Integer id = urlToIds.get(request.mUrl);
        DownloadTask task = id == null ? null : tasks.get(id);
        if (task == null) {
            task = new DownloadTask(request);
            DownloadListener monitor = DownloadConfig.Holder.getInstance().monitor;
            task.addListener(monitor);
        }
        task.addListener(listener);
        task.start();
        tasks.put(task.getId(), task);
        urlToIds.put(request.mUrl, task.getId());
        DownloadStore.put(new DownloadInfo(task.getId(), task));
        return task.getId();
    }

    /** Starts every request with the same listener. */
    public static void download(List<DownloadTask.DownloadRequest> requests, DownloadListener listener) {
        for (DownloadTask.DownloadRequest request : requests) {
            sInstance.start(request, listener);
        }
    }

    public DownloadTask getTask(int id) {
        return tasks.get(id);
    }

    public boolean isRunning(int id) {
        DownloadTask task = tasks.get(id);
        return task != null && task.isRunning();
    }

    public void pause(int id) {
        DownloadTask task = tasks.get(id);
        if (task != null) {
            task.pause();
        }
    }

    public void resume(int id, DownloadListener listener) {
        DownloadTask task = tasks.get(id);
        if (task != null) {
            task.addListener(listener);
            task.resume();
        }
    }

    public void cancel(int id) {
        DownloadTask task = tasks.remove(id);
        if (task != null) {
            urlToIds.remove(task.getUrl());
            DownloadStore.remove(id);
            task.cancel();
        }
    }

    public void pauseAll() {
        for (DownloadTask task : tasks.values()) {
            task.pause();
        }
    }

    public void resumeAll() {
        for (DownloadTask task : tasks.values()) {
            if (task.isPaused()) {
                task.resume();
            }
        }
    }

    /** A finished download leaves the manager and the store; its file stays. */
    final void finished(DownloadTask task) {
        tasks.remove(task.getId());
        urlToIds.remove(task.getUrl());
        DownloadStore.remove(task.getId());
    }
}
