package com.kwai.imsdk.internal.download;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.kwai.chat.components.mylogger.Logger;
import com.kwai.chat.sdk.core.SdkSession;
import com.kwai.imsdk.internal.IMClient;
import com.kwai.imsdk.internal.parser.MentionParser;
import com.kwai.imsdk.internal.util.ImLogger;
import com.kwai.imsdk.internal.util.MessageKeyUtil;
import com.kwai.imsdk.internal.util.UriCache;
import com.kwai.imsdk.message.BaseMessage;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Download manager.
 */
public final class DownloadManager {
    private static DownloadManager instance;
    private static FileDownloadListener listener;
    static SparseArray<Callback> callbacks;

    /**
     * Only success is reported; a failed download drops its callback without calling it.
     */
    public abstract static class Callback {
        public abstract void onSuccess(String path);
    }

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
            listener = new DownloadManager.DownloadListener();
            callbacks = new SparseArray<>();
        }
        return instance;
    }

    /**
     * start download.
     *
     * @param message  message for the file.
     * @param url      url.
     * @param priority priority flag.
     * @param callback callback.
     */
    public static void download(BaseMessage message, String url, boolean priority, Callback callback) {
        if (TextUtils.isEmpty(url)) {
            Logger.error(new IllegalArgumentException("uri empty."));
            return;
        }
        if (url.startsWith("ks://")) {
            MentionParser mentionParser = new MentionParser(url);
            String filename = mentionParser.resourceId;
            List<String> imageUrls = IMClient.getInstance().config.getUrls(mentionParser);
            // will throw exception on Empty.
            if (imageUrls.isEmpty()) {
                throw new IllegalStateException("resource origin url is null.");
            }
            // The first candidate URL is the download source, and the resource id becomes the file
            // name inside the cache directory.
            Pair<String, String> pair = new Pair<>(imageUrls.get(0), filename);

            // cache file
            UriCache uriCacheManager = UriCache.getInstance();
            String base = uriCacheManager.getCacheDir();
            File file = new File(base, pair.second);
            // Rejects a name that resolves outside the cache directory: with base /cache and
            // resource id ../x the canonical path is /x, whose parent / is not /cache, so nothing
            // is downloaded.
            if (!isWithin(new File(base, "."), file)) {
                Logger.error(new IllegalArgumentException(url));
                return;
            }
            startDownload(message, pair.first, file, priority, false, callback);
        } else {
            throw new IllegalArgumentException(url);
        }
    }

    /**
     * Walks up from the canonical parent of file toward the file-system root and returns true once
     * it meets the canonical base; an IOException while resolving paths counts as outside.
     */
    private static boolean isWithin(File base, File file) {
        try {
            File root = base.getCanonicalFile();
            File current = file.getCanonicalFile().getParentFile();
            while (current != null) {
                if (current.equals(root)) {
                    return true;
                }
                current = current.getParentFile();
            }
        } catch (IOException e) {
            Logger.error(e);
        }
        return false;
    }

    private static void startDownload(
            BaseMessage message,
            String uri,
            File file,
            boolean priority,
            boolean autoRename,
            Callback callback) {

        final String absolutePath = file.getAbsolutePath();
        // A readable, non-empty file counts as already downloaded, so the callback runs at once on
        // the calling thread and no task is created.
        if (file.canRead() && file.length() > 0) {
            FileDownloadUtils.generateId(uri, absolutePath);
            callback.onSuccess(absolutePath);
            return;
        }

        final BaseDownloadTask task = FileDownloader.getImpl().create(uri)
                .setTag(message)
                .setPath(absolutePath)
                .setListener(listener);
        // Callbacks are keyed by the task's getId() value, which the listener uses to find them again.
        int key = task.getId();
        final Callback previous = callbacks.get(key);
        // When a task with the same id is still pending, the new callback is chained after the
        // earlier one, so both get the path, earlier first.
        if (previous != null) {
            final Callback next = callback;
            callback = new Callback() {
                @Override
                public void onSuccess(String path) {
                    previous.onSuccess(path);
                    next.onSuccess(path);
                }
            };
        }
        callbacks.put(key, callback);
        // add cookie header
        Map<String, String> reqHeaders = new HashMap<>();
        String stShort = IMClient.getInstance().deviceId;
        String stTokenShort = SdkSession.getInstance().getUserInfo().token;
        String userId = SdkSession.getInstance().getUserInfo().userId;
        String did = SdkSession.getInstance().getDeviceInfo().deviceId;

        // With client device id a, token t, user id 7 and session device id d, the cookie becomes
        // a_st=t; userId=7; did=d.
        String cookie = String.format("%s_st=", stShort);
        cookie = cookie + stTokenShort;
        cookie += "; userId=";
        cookie += userId;
        cookie += "; did=";
        cookie += did;

        reqHeaders.put("Cookie", cookie);
        reqHeaders.put("app-id", IMClient.getInstance().getUid());

        Set<Map.Entry<String, String>> entries = reqHeaders.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            task.addHeader(entry.getKey(), entry.getValue());
        }
        // Priority downloads report progress at most every 200 ms; others skip progress callbacks.
        if (priority) {
            task.setCallbackProgressMinInterval(200);
        } else {
            task.setCallbackProgressIgnored();
        }

        task.start();
    }

    private static final class DownloadListener extends FileDownloadListener {
        /**
         * Default for lookups of ids with no stored callback, so a lookup never yields null.
         */
        private static final Callback NO_OP_CALLBACK = new Callback() {
            @Override
            public void onSuccess(String path) {

            }
        };

        private DownloadListener() {
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            ImLogger.log("DownloadManager onStart, key: " + task.getId());

            Callback callback = callbacks.get(task.getId(), NO_OP_CALLBACK);

            int key = task.getId();
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Integer percentage: 512 of 2048 bytes gives 51200 / 2048 = 25.
            int percent = soFarBytes * 100 / totalBytes;
            ImLogger.log("DownloadManager onRunning, key: " + task.getId() + " percent: " + percent);

            Callback callback = callbacks.get(task.getId(), NO_OP_CALLBACK);

            int key = task.getId();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            ImLogger.log("DownloadManager onPaused, key: " + task.getId());
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            ImLogger.log("DownloadManager onComplete, key: " + task.getId());
            if (task.getTag() != null) {
                // cache uri of the downloaded file for the message
                UriCache uriCacheManager = UriCache.getInstance();
                // The tag is the message set in startDownload; its upload key is mapped to a file
                // Uri of the saved file in UriCache.
                BaseMessage message = (BaseMessage) task.getTag();
                Uri uri = Uri.fromFile(new File(task.getTargetFilePath()));
                String cacheKey = MessageKeyUtil.getUploadKey(message);
                uriCacheManager.uris.put(cacheKey, uri);
            }
            Callback callback = callbacks.get(task.getId(), NO_OP_CALLBACK);

            callback.onSuccess(task.getTargetFilePath());
            // Removing the entry after the call lets a later request with the same id start a new
            // chain.
            callbacks.remove(task.getId());
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            ImLogger.log("DownloadManager onFail, key: " + task.getId() + e.getMessage());
            callbacks.remove(task.getId());
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            ImLogger.log("DownloadManager onPaused, key: " + task.getId());
        }
    }
}
