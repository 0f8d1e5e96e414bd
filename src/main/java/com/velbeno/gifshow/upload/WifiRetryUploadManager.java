/*
 * Keeps a queue of upload requests to be retried on Wi-Fi and saves it as JSON in shared
 * preferences after each change. addRequest appends an entry that expires after seven days.
 * retryNextRequest takes the head of the queue and drops entries whose file is gone, that have
 * expired or that failed too often. It hands the rest to PostWorkManager, either retrying known
 * post work or posting it anew. The registered post-work listener closes the loop: completion or
 * cancellation removes the entry and, if this class started it, starts the next, while an upload
 * failure on Wi-Fi counts a retry.
 */
package com.velbeno.gifshow.upload;

import android.content.SharedPreferences;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.postwork.PostWorkInfo;
import com.velbeno.gifshow.postwork.PostWorkManager;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.io.FileUtils;
import com.velbeno.utility.utils.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class WifiRetryUploadManager {

    /**
     * Seven days in milliseconds, 604,800,000; added to the current time to give each new entry's
     * expireTime.
     */
    public static final long retryExpireMillis = TimeUnit.DAYS.toMillis(7);

    /**
     * One queued entry. Gson writes the three named fields; retryStarted is transient, so Gson
     * skips it and every entry read back from storage starts with it false.
     */
    private static final class RetryRequest {
        @com.google.gson.annotations.SerializedName("uploadRequest")
        public UploadRequest uploadRequest;
        @com.google.gson.annotations.SerializedName("retryTimes")
        public int           retryTimes;
        @com.google.gson.annotations.SerializedName("expireTime")
        public long          expireTime;
        public transient boolean retryStarted;
    }

    /**
     * Queue order matters: retryNextRequest always works on index 0, and addRequest appends to the
     * end.
     */
    public final List<WifiRetryUploadManager.RetryRequest>    requests = new ArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final PostWorkManager.PostWorkListener postWorkListener = new PostWorkManager.PostWorkListener() {
        @Override
        public void onStatusChanged(PostWorkInfo.Status status, PostWorkInfo info) {
            // A finished or cancelled work leaves the queue; entries are matched by post-work id,
            // and only the first match is removed.
            if (status == PostWorkInfo.Status.UPLOAD_COMPLETE || status == PostWorkInfo.Status.UPLOAD_CANCELED
                    || status == PostWorkInfo.Status.ENCODE_CANCELED) {
                WifiRetryUploadManager.RetryRequest removedItem = null;
                for (Iterator<WifiRetryUploadManager.RetryRequest> it = requests.iterator(); it.hasNext(); ) {
                    WifiRetryUploadManager.RetryRequest request = it.next();
                    if (request.uploadRequest.getPostWorkId() == info.id) {
                        it.remove();
                        removedItem = request;
                        Log.i("WifiRetryUploadManager", "remove post work: " + info.id);
                        break;
                    }
                }
                // Only an entry that retryNextRequest started chains to the next one, so finishing
                // a work that was added but never retried does not start the queue.
                if (removedItem != null && removedItem.retryStarted) {
                    retryNextRequest();
                }
                // Saved even when no entry matched.
                persistRequests();
            }

            // Failures count only while on Wi-Fi and only for an entry this class started; the
            // entry stays at the head, and no next retry is started from here.
            if (status == PostWorkInfo.Status.UPLOAD_FAILED && NetworkUtil.isWifiConnected(GifshowApplication.getInstance())) {
                WifiRetryUploadManager.RetryRequest retryingUpload = null;
                for (WifiRetryUploadManager.RetryRequest request : requests) {
                    if (request.uploadRequest.getPostWorkId() == info.id) {
                        retryingUpload = request;
                        break;
                    }
                }
                if (retryingUpload != null && retryingUpload.retryStarted) {
                    // Example: after four counted failures retryTimes is 4, which is over the
                    // limit of 3 in isInvalid, so the entry is dropped at its next turn; at 3 it
                    // is still retried.
                    retryingUpload.retryTimes++;
                    persistRequests();
                }

            }

            Log.i("WifiRetryUploadManager", new StringBuilder().append("status = ").append(status.name())
                    .append(" postWorkId = ").append(info.id).toString());
        }

        @Override
        public void onInfoChanged(PostWorkInfo info) {
        }
    };

    public static boolean isAvailable() {
        return true;
    }

    public static WifiRetryUploadManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Paths that FileUtils.isExcludedPath accepts are ignored and not stored. Otherwise the given
     * id is written into the request so listener events for that work match this entry. Example:
     * added at time T, the entry expires at T + 604,800,000 ms.
     */
    public final void addRequest(UploadRequest uploadRequest, int postWorkId) {
        Log.i("WifiRetryUploadManager", new StringBuilder().append("add request: ").append(uploadRequest.getFilePath())
                .toString());
        if (FileUtils.isExcludedPath(uploadRequest.getFilePath())) {
            return;
        }
        registerListener();
        uploadRequest.setPostWorkId(postWorkId);

        RetryRequest retryRequest = new RetryRequest();
        retryRequest.uploadRequest = uploadRequest;
        retryRequest.expireTime = (System.currentTimeMillis() + retryExpireMillis);
        requests.add(retryRequest);
        persistRequests();
    }

    /**
     * Adds the listener at most once, so each status event is handled a single time even though
     * both addRequest and retryNextRequest call this.
     */
    private void registerListener() {
        if (!PostWorkManager.getInstance().listeners.contains(postWorkListener)) {
            PostWorkManager.getInstance().addListener(postWorkListener);
        }
    }

    /**
     * Does nothing when the queue is empty or Wi-Fi is not connected.
     */
    public final synchronized void retryNextRequest() {
        if (CollectionUtils.isEmpty(requests)) {
            return;
        }

        if (!NetworkUtil.isWifiConnected(GifshowApplication.getInstance())) {
            return;
        }

        RetryRequest retryRequest = requests.get(0);
        Log.i("WifiRetryUploadManager", new StringBuilder().append("start auto retry request: ")
                .append(retryRequest.uploadRequest.getFilePath()).toString());

        // An invalid head is removed and saved, then the method calls itself for the new head; the
        // recursion goes one level deeper for each invalid entry at the front.
        if (isInvalid(retryRequest)) {
            Log.i("WifiRetryUploadManager", new StringBuilder().append("filter file not exists: ")
                    .append(retryRequest.uploadRequest.getFilePath()).toString());

            requests.remove(retryRequest);
            persistRequests();
            retryNextRequest();
            return;
        }

        registerListener();

        // A stored id of -1, or one that PostWorkManager no longer knows, means the work must be
        // posted again; otherwise the existing work is retried.
        if (retryRequest.uploadRequest.getPostWorkId() != -1
                && PostWorkManager.getInstance().getInfo(retryRequest.uploadRequest.getPostWorkId()) != null) {
            GifshowApplication.getPostWorkManager().retry(retryRequest.uploadRequest.getPostWorkId());
            Log.i("WifiRetryUploadManager", new StringBuilder().append(GifshowApplication.getPostWorkManager())
                    .append(" auto retry request: ")
                    .append(retryRequest.uploadRequest.getFilePath()).toString());
        } else {
            int postWorkId = GifshowApplication.getPostWorkManager().post(new PostWorkManager.Request(retryRequest.uploadRequest));
            // The new id replaces the old one so later status events match this entry.
            retryRequest.uploadRequest.setPostWorkId(postWorkId);
            Log.i("WifiRetryUploadManager", new StringBuilder().append(GifshowApplication.getPostWorkManager())
                    .append(" auto add request: ")
                    .append(retryRequest.uploadRequest.getFilePath()).toString());
        }

        // Set only after the work has been handed over; the listener relies on it both to chain
        // and to count failures.
        retryRequest.retryStarted = true;
    }

    /**
     * True when the file no longer exists, the expiry time has passed, or more than three failures
     * were counted.
     */
    private static boolean isInvalid(RetryRequest request) {
        return !new File(request.uploadRequest.getFilePath()).exists()
                || request.expireTime < System.currentTimeMillis()
                || request.retryTimes > 3;
    }

    /**
     * Saves run on one background thread, in submission order. The task serializes a copy of the
     * shared list taken when persistRequests is called.
     */
    public final synchronized void persistRequests() {
        // The copy is taken while the lock is held, so the background save sees the list as it was
        // at this call; the entries themselves are the same objects.
        final List<WifiRetryUploadManager.RetryRequest> snapshot = new ArrayList<>(requests);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                RetryParamsStore.saveRequests(snapshot);
            }
        });
    }

    public static final class RetryParamsStore {
        private static SharedPreferences preferences = GifshowApplication.getPreferences("WifiRetryUploadPreference");

        /**
         * Replaces the whole stored list with its JSON under one key; apply writes asynchronously.
         */
        public static void saveRequests(List<WifiRetryUploadManager.RetryRequest> requests) {
            preferences.edit().putString("key_retry_upload_params", GsonHolder.GSON.toJson(requests)).apply();
        }

        public static List<WifiRetryUploadManager.RetryRequest> loadRequests() {
            // A missing key reads as an empty string and gives an empty list.
            String jsonString = preferences.getString("key_retry_upload_params", "");
            if (StringUtils.isEmpty(jsonString)) {
                return Collections.emptyList();
            }
            List<WifiRetryUploadManager.RetryRequest> list;
            try {
                list = (List) GsonHolder.GSON.fromJson(jsonString, new com.google.gson.reflect.TypeToken<List<RetryRequest>>() {
                }.getType());
            } catch (Throwable e) {
                // stored data cannot be parsed, drop it
                preferences.edit().remove("key_retry_upload_params").apply();
                return Collections.emptyList();
            }
            return list;
        }
    }

    /**
     * Sets every id to -1 so that retryNextRequest posts each entry as new work instead of
     * retrying an id.
     */
    public static void resetPostWorkIds(Collection<WifiRetryUploadManager.RetryRequest> requests) {
        for (WifiRetryUploadManager.RetryRequest request : requests) {
            request.uploadRequest.setPostWorkId(-1);
        }
    }

    /**
     * Removes in place, through the iterator, each entry that isInvalid rejects; the collection
     * must support removal.
     */
    public static void removeInvalid(Collection<WifiRetryUploadManager.RetryRequest> list) {
        for (Iterator<WifiRetryUploadManager.RetryRequest> it = list.iterator(); it.hasNext(); ) {
            WifiRetryUploadManager.RetryRequest request = it.next();
            if (isInvalid(request)) {
                Log.i("WifiRetryUploadManager", new StringBuilder().append("total filter file not exists: ")
                        .append(request.uploadRequest.getFilePath()).toString());
                it.remove();
            }
        }
    }

    /**
     * The single instance is created the first time getInstance reads this holder.
     */
    private static final class InstanceHolder {
        static final WifiRetryUploadManager instance = new WifiRetryUploadManager();
    }
}
