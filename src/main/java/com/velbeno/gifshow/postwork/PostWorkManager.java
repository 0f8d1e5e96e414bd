/*
 * Tracks each post, which is an optional encode followed by an optional upload, under one integer
 * id inside the post-work process, and forwards the same calls over a binder interface from any
 * other process. post() either starts an encode through EncodeManager or enqueues an upload
 * through UploadManager. It records the PostWorkInfo in infosById and in a per-stage index, and
 * registers a stage listener. When the encode completes, that listener chains the upload through
 * enqueueUpload, and the upload listener drops the entry once the upload completes or is canceled.
 * Stage listeners drive updateNotification and showProgressNotification, which post system
 * notifications and hand copies of the info to registered PostWorkListeners.
 */
package com.velbeno.gifshow.postwork;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonParseException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.kuaishou.client.log.content.packages.nano.ClientContent.AtlasUploadStatPackage;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.account.ForwardException;
import com.velbeno.gifshow.account.SharePlatforms;
import com.velbeno.gifshow.activity.share.UploadToPlatformActivity;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.core.MediaCacheHelper;
import com.velbeno.gifshow.debug.DebugHelper;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.encode.EncodeInfo;
import com.velbeno.gifshow.encode.EncodeManager;
import com.velbeno.gifshow.encode.EncodeRequest;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.media.VideoTaskParams;
import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.model.MultiplePhotosProject;
import com.velbeno.gifshow.upload.UploadInfo;
import com.velbeno.gifshow.upload.UploadManager;
import com.velbeno.gifshow.upload.UploadRequest;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.http.HttpUtil;
import com.velbeno.gifshow.util.notification.NotificationHelper;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.HexUtils;
import com.velbeno.utility.io.FileUtils;
import com.velbeno.utility.async.BaseTask;
import com.velbeno.utility.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostWorkManager {
    /**
     * Index from encode id to its post, filled by post() and cleared by the encode listener on
     * COMPLETE or CANCELED; deleteEncodedFile treats presence here as "encode still pending".
     */
    private final Map<Integer, PostWorkInfo> infosByEncodeId;
    /**
     * Index from the string upload id to its post, filled by enqueueUpload and cleared by the
     * upload listener on COMPLETE or CANCELED.
     */
    private final Map<String, PostWorkInfo> infosByUploadId;
    /**
     * Main registry keyed by post id; being a LinkedHashMap, getInfosByStatus walks it in
     * insertion order. Entries leave when an encode-only post completes, when an encode is
     * canceled with no upload request left, or when the upload completes or is canceled; a FAILED
     * stage keeps its entry.
     */
    public final Map<Integer, PostWorkInfo> infosById;
    /**
     * Key: video file path Value: End time of the latest encode task
     */
    private final Map<String, Long> encodeEndTimes;
    /**
     * Public map from post id to post time; enqueueUpload copies a matching value onto an upload
     * that is chained after an encode.
     */
    public final Map<Integer, Long> postTimes;
    /**
     * Shared Gson that writes any VideoContext or Intent value as a single JSON string and reads
     * it back the same way. post() uses it to send a Request across the binder, so a reader needs
     * these same adapters to rebuild those fields.
     */
    public static final Gson gson = new GsonBuilder().registerTypeAdapter(VideoContext.class, new JsonSerializer<VideoContext>() {
        @Override
        public final JsonElement serialize(VideoContext videoContext, Type type, JsonSerializationContext serializationContext) {
            // The string form of a VideoContext is stored as-is; the matching deserializer parses
            // it with JSONObject, so a round trip works only when toString yields a JSON object.
            String videoContextStr = videoContext.toString();
            return new JsonPrimitive(videoContextStr);
        }
    }).registerTypeAdapter(Intent.class, new JsonSerializer<Intent>() {
        @Override
        public final JsonElement serialize(Intent intent, Type type, JsonSerializationContext serializationContext) {
            // The Intent is flattened into a pooled Parcel and its marshalled bytes are
            // Base64-encoded with NO_WRAP, so the JSON string has no line breaks; the Parcel is
            // recycled once the bytes are taken.
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            byte[] parcelBytes = parcel.marshall();
            parcel.recycle();
            String encodedIntent = Base64.encodeToString(parcelBytes, android.util.Base64.NO_WRAP);
            return new JsonPrimitive(encodedIntent);
        }
    }).registerTypeAdapter(VideoContext.class, new JsonDeserializer<VideoContext>() {
        @Override
        public final VideoContext deserialize(JsonElement json, Type type, JsonDeserializationContext deserializationContext) {
            return parseVideoContext(json);
        }

        // An org.json JSONException is rethrown as Gson's JsonParseException, so the whole
        // fromJson call fails instead of yielding a half-built VideoContext.
        private VideoContext parseVideoContext(JsonElement json) {
            try {
                return VideoContext.fromJson(new JSONObject(json.getAsString()));
            } catch (JSONException e) {
                throw new JsonParseException(e);
            }
        }
    }).registerTypeAdapter(Intent.class, new JsonDeserializer<Intent>() {
        @Override
        public final Intent deserialize(JsonElement json, Type type, JsonDeserializationContext deserializationContext) {
            return parseIntent(json);
        }

        private Intent parseIntent(JsonElement json) {
            // Reverses the Intent serializer: the string is Base64-decoded with the same NO_WRAP
            // flag and the bytes are unmarshalled into a fresh Parcel.
            byte[] parcelByte = Base64.decode(json.getAsString(), android.util.Base64.NO_WRAP);
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(parcelByte, 0, parcelByte.length);
            // Rewinds to the first byte so that readFromParcel reads from the start of the
            // unmarshalled data.
            parcel.setDataPosition(0);
            Intent intent = new Intent();
            try {
                // readFromParcel 可能出现异常
                intent.readFromParcel(parcel);
            } catch (Exception ignored) {
            } finally {
                // Recycling sits in finally, so the pooled Parcel is returned even when reading
                // throws.
                parcel.recycle();
            }
            // A read failure is swallowed, so callers receive an empty or partly filled Intent
            // rather than an exception.
            return intent;
        }
    }).create();
    /**
     * Next post id. Both post() and enqueueUpload take it and increment it, so encode posts and
     * upload-only posts draw from one counter and never share an id within this process.
     */
    private int nextInfoId;

    /**
     * Pairs an encode request and an upload request for one post; either may be null. The encode
     * half is fixed at construction, while the upload half stays mutable so cancel can clear it
     * and stop the upload from being chained.
     */
    public static class Request implements Serializable {

        final EncodeRequest mEncodeRequest;
        /**
         * Set to null by cancel when the encode has not finished; the encode listener then sees no
         * upload request and removes the post instead of calling enqueueUpload.
         */
        UploadRequest mUploadRequest;

        /**
         * Encode-only post: when the encode completes, the listener in post() removes the post.
         */
        public Request(EncodeRequest encodeRequestl) {
            mEncodeRequest = encodeRequestl;
            mUploadRequest = null;
        }

        /**
         * Upload-only post: post() passes it straight to enqueueUpload with no existing info.
         */
        public Request(UploadRequest uploadRequest) {
            mUploadRequest = uploadRequest;
            mEncodeRequest = null;
        }

        /**
         * False for any upload-only request, since only an encode request can be flagged as an
         * atlas encode.
         */
        public boolean isAtlasEncode() {
            return mEncodeRequest != null && mEncodeRequest.isAtlasEncode();
        }

        /**
         * @param encodeRequest  设置 null 表示不需要转码.
         * @param uploadRequest 设置 null 表示不需要上传
         */
        public Request(EncodeRequest encodeRequest, UploadRequest uploadRequest) {
            // When both stages are present, the encode output path must equal the upload file
            // path, because enqueueUpload looks up the encode end time by that path; atlas encodes
            // skip the check. Example: output a.mp4 with upload a.mp4 passes, but upload b.mp4
            // throws IllegalArgumentException. Passing two nulls is accepted here, but post() then
            // throws IllegalStateException.
            if (encodeRequest == null || uploadRequest == null || encodeRequest.isAtlasEncode() || encodeRequest.getOutputPath().equals(uploadRequest.getFilePath())) {
                mEncodeRequest = encodeRequest;
                mUploadRequest = uploadRequest;
            } else {
                throw new IllegalArgumentException("encode target file and upload source file should be the same.");
            }
        }

        /**
         * Returns this so calls can be chained after construction.
         */
        public Request setUploadRequest(UploadRequest uploadRequest) {
            this.mUploadRequest = uploadRequest;
            return this;
        }

        public UploadRequest getUploadRequest() {
            return this.mUploadRequest;
        }

        public EncodeRequest getEncodeRequest() {
            return this.mEncodeRequest;
        }
    }

    /**
     * Application context taken in the constructor, used for notifications, resource strings and
     * starting activities.
     */
    private final Context context;
    /**
     * Used to post, replace and cancel notifications keyed by post id, so each post has at most
     * one live notification of its own.
     */
    private NotificationManager notificationManager;
    public final EncodeManager encodeManager;
    private final UploadManager uploadManager;
    private final PostWorkLogger statistics;
    /**
     * A HashSet, so adding the same listener twice has no effect; the notify loops iterate over a
     * copy, so a listener can unregister itself inside a callback.
     */
    public final Set<PostWorkListener> listeners = new HashSet<>();

    /**
     * A post is hidden only when it is encode-only and its encode info is marked hidden. Examples:
     * hidden encode with no upload gives false; any post with an upload, or with no encode, gives
     * true.
     */
    private static boolean shouldNotify(PostWorkInfo info) {
        return info.encodeInfo == null || info.uploadInfo != null || !info.encodeInfo.hidden;
    }

    /**
     * Reads only this process's map, unlike post, retry and cancel, which forward over the binder
     * outside the post-work process.
     */
    public final boolean isEncodeComplete(int infoId) {
        PostWorkInfo info = infosById.get(infoId);
        Object[] array = {"id", infoId};
        DebugHelper.checkDebugFlags();
        return info != null && info.encodeInfo != null && info.encodeInfo.status == EncodeInfo.Status.COMPLETE;
    }

    /**
     * Collects live posts whose overall status is in the given set and that pass shouldNotify, in
     * infosById insertion order, as a new LinkedList. ENCODE_COMPLETE, ENCODE_CANCELED and
     * UPLOAD_COMPLETE are rejected with IllegalArgumentException before any lookup; passing no
     * statuses yields an empty list.
     */
    public final List<PostWorkInfo> getInfosByStatus(PostWorkInfo.Status... status) {
        Set<PostWorkInfo.Status> statusesSet = new HashSet<>();
        //noinspection ForLoopReplaceableByForEach
        int size = status.length;
        for (int i = 0; i < size; i++) {
            PostWorkInfo.Status s = status[i];
            if (s == PostWorkInfo.Status.ENCODE_COMPLETE || s == PostWorkInfo.Status.ENCODE_CANCELED ||
                    s == PostWorkInfo.Status.UPLOAD_COMPLETE) {
                throw new IllegalArgumentException("Cannot get completed or canceled info");
            }
            statusesSet.add(s);
        }
        List<PostWorkInfo> infosByStatus = new LinkedList<>();
        for (PostWorkInfo info : infosById.values()) {
            if (statusesSet.contains(info.getStatus()) && shouldNotify(info)) {
                infosByStatus.add(info);
            }
        }
        return infosByStatus;
    }

    /**
     * Returns the new post id, or -1 when this is not the post-work process and either the service
     * is not bound yet or the binder call throws. In the post-work process, an encode request
     * takes priority, an upload-only request goes to enqueueUpload, and a request with neither
     * throws IllegalStateException.
     */
    public final int post(final Request request) {
        int infoId = -1;

        if (NetworkUtils.isPostWorkProcess(context)) {
            if (request.mEncodeRequest != null) {
                EncodeManager encodeManager = this.encodeManager;
                // The EncodeInfo is built with the manager's next id, and the manager's counter is
                // advanced here before startEncode, so two posts never reuse an encode id.
                EncodeInfo queuedInfo = new EncodeInfo(encodeManager.nextId, request.mEncodeRequest);
                encodeManager.nextId++;
                encodeManager.startEncode(queuedInfo);
                final int encodeId = queuedInfo.id;
                // Reads back the EncodeInfo the manager holds under encodeId and copies the post's
                // session id onto it, so the encode stage and any later upload stage carry the
                // same session id.
                EncodeInfo encodeInfo = this.encodeManager.encodeInfos.get(encodeId);
                final PostWorkInfo info = new PostWorkInfo(nextInfoId++, encodeInfo);
                encodeInfo.sessionId = info.sessionId;
                info.request = request;
                infosByEncodeId.put(encodeId, info);
                infosById.put(info.id, info);
                // One listener per encode post; it compares encodeId, so events for other encodes
                // are ignored. FAILED is not handled, so the listener stays registered and still
                // sees the events when retry restarts the same EncodeInfo.
                this.encodeManager.addListener(new EncodeManager.EncodeListener() {
                    private float lastProgress;

                    @Override
                    public final void onStatusChanged(EncodeInfo.Status status, EncodeInfo encodeInfo) {
                        if (encodeInfo.id == encodeId) {
                            info.encodeInfo = encodeInfo;
                            PostWorkManager.this.updateNotification(info, request);
                            // On completion, the listener unregisters, leaves the encode index,
                            // records the end time under the output path for enqueueUpload, and
                            // then either chains the upload into this same PostWorkInfo or drops
                            // the encode-only post.
                            if (status == EncodeInfo.Status.COMPLETE) {
                                PostWorkManager.this.encodeManager.removeListener(this);
                                PostWorkManager.this.infosByEncodeId.remove(encodeId);
                                PostWorkManager.this.encodeEndTimes.put(encodeInfo.outputPath, System.currentTimeMillis());
                                if (request.mUploadRequest != null) {
                                    PostWorkManager.this.enqueueUpload(request, info);
                                } else {
                                    PostWorkManager.this.infosById.remove(info.id);
                                }
                            } else if (status == EncodeInfo.Status.CANCELED) {
                                PostWorkManager.this.encodeManager.removeListener(this);
                                PostWorkManager.this.infosByEncodeId.remove(encodeId);
                                if (request.mUploadRequest == null) {
                                    PostWorkManager.this.infosById.remove(info.id);
                                }
                            }
                        }
                    }

                    @Override
                    public final void onProgress(float progress, EncodeInfo encodeInfo) {
                        if (encodeInfo.id == encodeId) {
                            Object[] array = new Object[]{"progress", Float.valueOf(progress), "postProgress", Float.valueOf(info.getProgress())};
                            DebugHelper.checkDebugFlags();
                            info.encodeInfo = encodeInfo;
                            // Redraws happen only when the post's overall progress has moved by at
                            // least 0.01 since the last redraw, or when the encode reports exactly
                            // 1.0. Example: last 0.30, now 0.305, so skip; now 0.31, so redraw.
                            // The bar itself is drawn from the encode's own progress argument.
                            float duration = info.getProgress();
                            if (Math.abs(lastProgress - duration) >= 0.01f || progress == 1.0f) {
                                lastProgress = duration;
                                PostWorkManager.this.showProgressNotification(progress, info);
                            }
                        }
                    }
                });
                infoId = info.id;
            } else if (request.mUploadRequest != null) {
                // Upload-only path: enqueueUpload with null creates the PostWorkInfo, stamps the
                // post time and returns it.
                infoId = enqueueUpload(request, null).id;
            } else {
                throw new IllegalStateException("Encode request and upload request are both null");
            }
        } else if (service != null) {
            try {
                infoId = service.findIndex(gson.toJson(request));
            } catch (RemoteException e) {
                e.printStackTrace();
                ErrorLogger.logError("sharebybinder", e);
            }
        }
        return infoId;
    }

    /**
     * Restarts only a stage that is FAILED: first the encode, then the upload. Returns false for
     * an unknown post, for a post with no failed stage, or when the manager no longer holds the
     * encode as FAILED. Across the binder, the result of the service's isEnabled is returned, and
     * false if it throws.
     */
    public final boolean retry(int infoId) {
        if (NetworkUtils.isPostWorkProcess(context)) {
            PostWorkInfo info = this.infosById.get(infoId);
            if (info != null) {
                if (info.encodeInfo != null && info.encodeInfo.status ==
                        EncodeInfo.Status.FAILED) {
                    EncodeManager encodeManager = this.encodeManager;
                    // The manager's own entry is checked again, because cancel may already have
                    // removed it from encodeInfos; a missing entry means there is nothing to
                    // restart.
                    EncodeInfo access = encodeManager.encodeInfos.get(info.encodeInfo.id);
                    if (access == null || access.status != EncodeInfo.Status.FAILED) {
                        return false;
                    }
                    // Restarts the same EncodeInfo and id, so the listener registered in post()
                    // still matches its events.
                    encodeManager.startEncode(access);
                    return true;
                } else if (info.uploadInfo != null && info.uploadInfo.getStatus() == UploadInfo.Status.FAILED) {
                    return this.uploadManager.retry(info.uploadInfo.getId());
                }
            }
            // Reached when the post is unknown or no stage is FAILED; the method then falls
            // through to return false.
            Object[] array = {"id", infoId, "postWorkInfo", gson.toJson(info)};
            DebugHelper.checkDebugFlags();
        } else if (service == null) {
            return false;
        } else {
            try {
                return service.isEnabled(infoId);
            } catch (RemoteException e) {
                e.printStackTrace();
                ErrorLogger.logError("sharebybinder", e);
            }
        }
        return false;
    }

    public final boolean remove(int infoId) {
        // Cancels without stopping a running encode. Since 17 is not 18, cancel still reports the
        // retry event when the encode had not finished.
        return cancel(infoId, false, 17);
    }

    /**
     * Returns true whenever the post id is known in this process, even if nothing was running. The
     * upload is detached from an unfinished encode, the encode is stopped only when cancelEncode
     * is true, and any upload stage is always canceled. specialLog suppresses the retry report
     * when it is 18 and becomes the encoder's trackIndex.
     */
    public final boolean cancel(int infoId, boolean cancelEncode, int specialLog) {
        if (NetworkUtils.isPostWorkProcess(context)) {
            PostWorkInfo info = infosById.get(infoId);
            Object[] array = {"id", infoId};
            DebugHelper.checkDebugFlags();
            if (info != null) {
                if (info.encodeInfo != null) {
                    if (info.encodeInfo.status != EncodeInfo.Status.COMPLETE) {
                        // Only posts created by post() have encode info, and post() always sets
                        // info.request, so request is present here. Clearing the upload request
                        // stops the completion branch from chaining an upload.
                        info.request.mUploadRequest = null;

                        if (specialLog != 18) {
                            PostWorkLogger.reportRetry(48, info.uploadInfo != null ? info.uploadInfo.getSessionId() : null, 2, 1, buildAtlasStat(info.uploadInfo));
                        }
                    }

                    // Removing the entry from encodeInfos first also makes a later retry return
                    // false. An encode that was not ENCODING, such as one still waiting, is marked
                    // CANCELED and announced, so the post's listener cleans up. An encode already
                    // running is stopped through its export job and encode task instead.
                    if (cancelEncode) {
                        EncodeManager encodeManager = this.encodeManager;
                        int i = info.encodeInfo.id;
                        EncodeInfo remove = encodeManager.encodeInfos.remove(Integer.valueOf(i));
                        if (!(remove == null || remove.status == EncodeInfo.Status.ENCODING)) {
                            remove.status = EncodeInfo.Status.CANCELED;
                            encodeManager.notifyStatusChanged(remove);
                        }
                        EncodeManager.ExportJob remove2 = encodeManager.exportJobs.get(i);
                        if (!(remove2 == null || remove2.task == null)) {
                            remove2.task.cancel();
                            remove2.task.release();
                            VideoTaskParams videoTaskParams = remove2.mediaTask;
                            if (encodeManager.statsReporter != null) {
                                if (videoTaskParams != null) {
                                    // Elapsed milliseconds since the media task started, reported
                                    // both to the stats reporter and to the make-cancel event,
                                    // with the codec label taken from the encode config.
                                    long currentTimeMillis = System.currentTimeMillis() - videoTaskParams.startTime;
                                    encodeManager.statsReporter.reportCancel(videoTaskParams, currentTimeMillis);
                                    StatLogger.logEvent("ks://video_make", "make_cancel", "file1", videoTaskParams.sourcePath, "cost", Long.valueOf(currentTimeMillis), "type", "0", "codec", encodeManager.encodeConfig.isUse265Encode() ? "hevc" : "264");
                                }
                            }
                        }
                        EncodeManager.EncodeTask encodeTask = encodeManager.encodeTasks.get(i);
                        if (encodeTask != null) {
                            if (encodeTask.builder != null) {
                                encodeTask.builder.params.trackIndex = specialLog;
                            }
                            // A running encode is not marked CANCELED here; the task is only
                            // flagged, and its own code decides what status follows.
                            encodeTask.cancelled = true;
                        }
                    }
                }
                if (info.uploadInfo != null) {
                    UploadManager uploadManager = this.uploadManager;
                    String id = info.uploadInfo.getId();
                    // The upload is removed from the manager. If it was present and not UPLOADING,
                    // it is marked CANCELED and announced, so the enqueueUpload listener drops the
                    // post. Otherwise, including when it was absent, any live task is flagged and
                    // its network call, subscription and resources are released.
                    UploadInfo removedUpload = uploadManager.infos.remove(id);
                    if (removedUpload != null && removedUpload.getStatus() != UploadInfo.Status.UPLOADING) {
                        removedUpload.mStatus = UploadInfo.Status.CANCELED;
                        uploadManager.notifyStatusChanged(removedUpload);
                    } else {
                        UploadManager.UploadTask uploadTask = uploadManager.tasks.get(id);
                        if (uploadTask != null) {
                            uploadTask.cancelled = true;
                            if (uploadTask.call != null) {
                                uploadTask.call.cancel();
                            }
                            if (uploadTask.disposable != null) {
                                uploadTask.disposable.dispose();
                            }
                            uploadTask.release();
                        }
                    }
                }
                return true;
            }
            return false;
        } else if (service == null) {
            return false;
        } else {
            try {
                return service.setMode(infoId, cancelEncode, specialLog);
            } catch (RemoteException e) {
                e.printStackTrace();
                ErrorLogger.logError("sharebybinder", e);
            }
        }
        return false;
    }

    public final boolean discard(int infoId) {
        // Flags the encode as discarded on both the running task's info and the stored info. It
        // then waits for COMPLETE or FAILED to release and delete the frame buffer at bufferPath.
        // Returns true for any known post with an encode stage. Across the binder, the service's
        // isReady result is returned, and a RemoteException yields true, unlike the other
        // forwarded calls.
        if (NetworkUtils.isPostWorkProcess(context)) {
            PostWorkInfo postWorkInfo = infosById.get(infoId);
            if (postWorkInfo == null) return false;
            if (postWorkInfo.encodeInfo != null) {
                final int i = postWorkInfo.encodeInfo.id;
                EncodeManager encodeManager = this.encodeManager;
                Integer num = Integer.valueOf(i);
                if (encodeManager.encodeInfos != null) {
                    if (encodeManager.encodeTasks != null) {
                        EncodeManager.EncodeTask encodeTask = encodeManager.encodeTasks.get(num);
                        if (encodeTask != null) {
                            encodeTask.info.discarded = true;
                        }
                    }
                    EncodeInfo encodeInfo = encodeManager.encodeInfos.get(num);
                    if (encodeInfo != null) {
                        encodeInfo.discarded = true;
                    }
                }
                this.encodeManager.addListener(new EncodeManager.EncodeListener() {
                    @Override
                    public void onStatusChanged(EncodeInfo.Status status, EncodeInfo encodeInfo) {
                        if (encodeInfo.id == i) {
                            if (status == EncodeInfo.Status.COMPLETE || status == EncodeInfo.Status.FAILED) {
                                EncodeManager encodeManager = PostWorkManager.this.encodeManager;
                                Integer num = Integer.valueOf(i);
                                if (encodeManager.encodeInfos != null) {
                                    EncodeInfo discardedInfo = encodeManager.encodeInfos.get(num);
                                    if (discardedInfo != null) {
                                        FrameBuffer atlas = null;
                                        // When the buffer file exists, it is opened and released
                                        // before its temp file is deleted; an IOException while
                                        // opening is printed and the deletion still runs.
                                        if (!TextUtils.isEmpty(discardedInfo.bufferPath)) {
                                            try {
                                                File file = new File(discardedInfo.bufferPath);
                                                if (file.exists()) {
                                                    atlas = FrameBuffer.open(discardedInfo.bufferPath);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (atlas != null) {
                                            atlas.release();
                                        }
                                        EncodeManager.deleteTempFile(discardedInfo.bufferPath);
                                    }
                                }
                                // Unregisters only on COMPLETE or FAILED, so events from other
                                // encodes and other statuses leave the listener in place.
                                PostWorkManager.this.encodeManager.removeListener(this);
                            }
                        }
                    }

                    @Override
                    public void onProgress(float progress, EncodeInfo encodeInfo) {

                    }
                });
                return true;
            } else {
                return false;
            }
        } else if (service == null) {
            return false;
        } else {
            try {
                return service.isReady(infoId);
            } catch (RemoteException e) {
                e.printStackTrace();
                ErrorLogger.logError("sharebybinder", e);
                return true;
            }
        }
    }

    /**
     * Registers a one-shot listener that, when this post's encode completes, stores the
     * VideoContext string as cached data for the output file through MediaCacheHelper. Returns
     * false for unknown or upload-only posts. Across the binder, it sends the VideoContext string
     * through the service's setLabel, and returns false if that throws.
     */
    public final boolean saveToLocal(final int infoId, final VideoContext videoContext) {
        if (NetworkUtils.isPostWorkProcess(context)) {
            PostWorkInfo postWorkInfo = infosById.get(infoId);
            if (postWorkInfo == null || postWorkInfo.encodeInfo == null) {
                return false;
            }
            final int i = postWorkInfo.encodeInfo.id;
            this.encodeManager.addListener(new EncodeManager.EncodeListener() {
                @Override
                public void onStatusChanged(EncodeInfo.Status status, EncodeInfo encodeInfo) {
                    if (encodeInfo.id == i && status == EncodeInfo.Status.COMPLETE) {
                        MediaCacheHelper cacheHelper = MediaCacheHelper.getInstance();
                        Context context = PostWorkManager.this.context;
                        cacheHelper.writeCachedFile(new File(encodeInfo.outputPath), videoContext.toString());
                        PostWorkManager.this.encodeManager.removeListener(this);
                    }
                }

                @Override
                public void onProgress(float progress, EncodeInfo encodeInfo) {
                }
            });
            return true;
        } else if (service == null) {
            return false;
        } else {
            try {
                return service.setLabel(infoId, videoContext.toString());
            } catch (RemoteException e) {
                e.printStackTrace();
                ErrorLogger.logError("sharebybinder", e);
                return false;
            }
        }
    }

    /**
     * Local only: it succeeds just while the encode is still in infosByEncodeId, meaning not yet
     * completed or canceled. It then deletes the encoded output on completion unless the info asks
     * to keep it. Once the encode has finished, it returns false and the caller must delete the
     * file itself.
     */
    public final boolean deleteEncodedFile(int infoId) {
        PostWorkInfo postWorkInfo = infosById.get(infoId);
        if (postWorkInfo == null || postWorkInfo.encodeInfo == null) {
            return false;
        }
        final int i = postWorkInfo.encodeInfo.id;
        if (!infosByEncodeId.containsKey(i)) {
            return false;
        }
        this.encodeManager.addListener(new EncodeManager.EncodeListener() {
            @Override
            public void onStatusChanged(EncodeInfo.Status status, EncodeInfo encodeInfo) {
                if (encodeInfo.id == i && status == EncodeInfo.Status.COMPLETE) {
                    if (!encodeInfo.isKeepOutput()) {
                        FileUtils.deleteFile(encodeInfo.outputPath);
                    }
                    PostWorkManager.this.encodeManager.removeListener(this);
                }
            }

            @Override
            public void onProgress(float progress, EncodeInfo encodeInfo) {
            }
        });
        return true;
    }

    public final PostWorkInfo getInfo(int infoId) {
        // Returns the live object, unlike the listener callbacks, which receive copies.
        return infosById.get(infoId);
    }

    /** Whether a post with this id is still tracked (its encode or upload has not ended). */
    public final boolean hasWork(int infoId) {
        return infosById.containsKey(infoId);
    }

    /**
     * Enqueues an UploadInfo built from the request and reads back the instance the manager
     * tracks. With info null, it creates a new post; otherwise it attaches the upload to the
     * existing encode post. In both cases it records the post in both maps and registers a
     * listener that follows this upload id.
     */
    public final PostWorkInfo enqueueUpload(final Request request, PostWorkInfo info) {
        UploadManager uploadManager = this.uploadManager;
        UploadInfo newUploadInfo = new UploadInfo(request.mUploadRequest);
        uploadManager.enqueue(newUploadInfo);
        final String id = newUploadInfo.getId();
        final UploadInfo uploadInfo = this.uploadManager.infos.get(id);
        // The encode listener records end times by output path, and the Request constructor ties
        // that path to the upload file for non-atlas posts, so a chained upload picks up its
        // encode's end time here.
        if (encodeEndTimes.containsKey(uploadInfo.getFilePath())) {
            uploadInfo.mEncodeEndTime = encodeEndTimes.get(uploadInfo.getFilePath());
        }
        final PostWorkInfo postWorkInfo;
        if (info == null) {
            // An upload-only post counts its post time from now and takes a fresh post id and
            // session id.
            uploadInfo.mPostTime = System.currentTimeMillis();
            postWorkInfo = new PostWorkInfo(nextInfoId++, uploadInfo);
            uploadInfo.mSessionId = postWorkInfo.sessionId;
            showProgressNotification(postWorkInfo.getProgress(), postWorkInfo);
        } else {
            // A chained upload keeps the encode post's id and session id, and takes the post time
            // from postTimes when one was recorded.
            if (postTimes.containsKey(info.id)) {
                uploadInfo.mPostTime = postTimes.get(info.id);
            }
            uploadInfo.mSessionId = (info.sessionId);
            info.uploadInfo = uploadInfo;
            postWorkInfo = info;
            showProgressNotification(postWorkInfo.getProgress(), postWorkInfo);
        }
        // For a chained post, infosById already holds the same object, so the put only refreshes
        // it; the upload index gains the new id.
        infosById.put(postWorkInfo.id, postWorkInfo);
        infosByUploadId.put(id, postWorkInfo);
        this.uploadManager.listeners.add(new UploadManager.UploadListener() {
            private float lastProgress;

            @Override
            public void onStatusChanged(UploadInfo.Status status, UploadInfo uploadInfo) {
                Object[] array = {"status", status.toString()};
                DebugHelper.checkDebugFlags();
                if (uploadInfo.getId().equals(id)) {
                    postWorkInfo.uploadInfo = uploadInfo;
                    PostWorkManager.this.updateNotification(postWorkInfo, request);
                    // COMPLETE and CANCELED end tracking. FAILED leaves the listener and both map
                    // entries in place, so uploadManager.retry keeps reporting to this post.
                    if (status == UploadInfo.Status.COMPLETE || status == UploadInfo.Status.CANCELED) {
                        PostWorkManager.this.uploadManager.listeners.remove(this);
                        PostWorkManager.this.infosByUploadId.remove(id);
                        PostWorkManager.this.infosById.remove(postWorkInfo.id);
                    }
                    if (status == UploadInfo.Status.COMPLETE && uploadInfo.getUploadResult() != null) {
                        long deadline = uploadInfo.getUploadResult().getSnapShowDeadline();
                        // Only a positive deadline is stored, and only while the saved preference
                        // is still 0, so the first deadline received is kept.
                        if (deadline > 0 && AppPreferences.getFirstStoryPostDeadline() == 0) {
                            AppPreferences.setFirstStoryPostDeadline(deadline);
                        }
                    }
                }
            }

            @Override
            public void onProgressChanged(float progress, UploadInfo uploadInfo) {
                if (uploadInfo.getId().equals(id)) {
                    postWorkInfo.uploadInfo = uploadInfo;
                    float duration = postWorkInfo.getProgress();
                    // Same 0.01 throttle as the encode listener, but here the bar is drawn from
                    // the post's overall progress.
                    if (Math.abs(lastProgress - duration) >= 0.01f || progress == 1) {
                        lastProgress = duration;
                        PostWorkManager.this.showProgressNotification(lastProgress, postWorkInfo);
                    }
                }
            }
        });
        return postWorkInfo;
    }

    public final void addListener(PostWorkListener postWorkListener) {
        this.listeners.add(postWorkListener);
    }

    public final void removeListener(PostWorkListener postWorkListener) {
        this.listeners.remove(postWorkListener);
    }

    /**
     * Shows or updates the ongoing notification for a visible post. The bar runs from 0 to 1000,
     * so a progress of 0.456 becomes 456. The text is the encoding message while the encode is
     * ENCODING, and otherwise the upload title with the file size and prompt. Using the post id as
     * the notification id makes each call replace the previous one.
     */
    final void showProgressNotification(float progress, PostWorkInfo postWorkInfo) {
        if (shouldNotify(postWorkInfo)) {
            Intent intent = new Intent(this.context, NewHomeActivity.class);
            // Tapping opens the home activity in a new task, cleared to the top, with
            // show_tab_type 6.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("show_tab_type", 6);
            NotificationCompat.Builder builder = NotificationHelper.createLowChannelBuilder();
            builder.setContentIntent(PendingIntent.getActivity(this.context, 0, intent, 0));
            builder = builder.setAutoCancel(false).setSmallIcon(R.drawable.ic_notification_v21);
            builder.setLargeIcon(BitmapFactory.decodeResource(GifshowApplication.getInstance().getResources(), R.drawable.push_icon));
            builder = builder.setProgress(1000, (int)(((float) 1000) * progress), false);
            if (postWorkInfo.encodeInfo != null && postWorkInfo.encodeInfo.status == EncodeInfo.Status.ENCODING) {
                builder.setContentTitle(this.context.getString(R.string.posting_work)).setContentText(this.context.getString(R.string.encode_running));
            } else {
                String formattedString = FileUtils.formatSize(new File(postWorkInfo.uploadInfo.getFilePath()).length());
                builder.setContentTitle(this.context.getString(R.string.upload_progress_title, formattedString)).setContentText(this.context.getString(R.string.upload_prompt, postWorkInfo.uploadInfo.getPrompt())).setTicker(this.context.getString(R.string.upload_prompt, postWorkInfo.uploadInfo.getPrompt()));
            }
            try {
                // A NullPointerException thrown while posting is printed and ignored, so the
                // listeners below are still told about the change.
                this.notificationManager.notify(postWorkInfo.id, builder.build());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Listeners receive a copy of the info, and iterate over a snapshot of the set, so
            // they can neither alter the tracked info nor break the loop by unregistering.
            PostWorkInfo infoCopy = postWorkInfo.copy();
            ArrayList<PostWorkListener> arrayList = new ArrayList<>(this.listeners);
            for (PostWorkListener listener : arrayList) {
                listener.onInfoChanged(infoCopy);
            }
        }
    }

    /**
     * Reacts to a stage status change for a visible post. Depending on the overall status, it
     * builds, replaces or cancels the post's notification, may show toasts, start activities and
     * send reports, and then tells each listener the status along with a copy of the info.
     */
    final void updateNotification(final PostWorkInfo info, Request request) {
        if (shouldNotify(info)) {
            Intent intent = new Intent(this.context, NewHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("show_tab_type", 6);
            NotificationCompat.Builder builder = null;

            // 1 when the upload carries atlas info; below, this selects the report code 607
            // instead of 48 and the media type 3 instead of 1 for a video file or 2 otherwise.
            int atlas = info.uploadInfo != null && info.uploadInfo.getAtlasInfo() != null ? 1 : 0;
            Object[] objArr = new Object[]{"status", info.getStatus()};
            DebugHelper.checkDebugFlags();
            String message = null;
            switch (info.getStatus()) {
                case ENCODE_PENDING:
                    builder = NotificationHelper.createLowChannelBuilder();
                    builder.setContentIntent(PendingIntent.getActivity(this.context, 0, intent, 0));
                    builder = builder.setAutoCancel(false).setSmallIcon(R.drawable.ic_notification_v21);
                    builder.setLargeIcon(BitmapFactory.decodeResource(GifshowApplication.getInstance().getResources(), R.drawable.push_icon));
                    // The waiting notification uses the encode's maxProgress as its bar maximum,
                    // starting at 0.
                    builder = builder.setProgress(info.encodeInfo.maxProgress, 0, false).setContentTitle(this.context.getString(R.string.posting_work)).setContentText(this.context.getString(R.string.encode_waiting));
                    break;
                // ENCODING and UPLOADING are left to showProgressNotification, which the progress
                // listeners call.
                case ENCODING:
                    break;
                case ENCODE_FAILED:
                    // The ongoing notification is canceled before showFailure posts its toasts
                    // and, when the app is in the background, a separate failure notification.
                    this.notificationManager.cancel(info.id);
                    showFailure(this.context.getString(R.string.encode_failed), info.id);
                    break;
                case ENCODE_CANCELED:
                    this.notificationManager.cancel(info.id);
                    break;
                case ENCODE_COMPLETE:
                    // The ongoing notification is cleared only when no upload follows; otherwise
                    // it stays up until the upload's own notification replaces it.
                    if (request.mUploadRequest == null) {
                        this.notificationManager.cancel(info.id);
                        break;
                    }
                    break;
                case UPLOAD_PENDING:
                    // With an upload request present, nothing is built here and the current
                    // notification is left as is; only without one is an upload-title notification
                    // built.
                    if (request.mUploadRequest != null) {
                        break;
                    }
                    String fileSize = FileUtils.formatSize(new File(info.uploadInfo.getFilePath()).length());
                    builder = NotificationHelper.createLowChannelBuilder();
                    builder.setContentIntent(PendingIntent.getActivity(this.context, 0, intent, 0));
                    builder = builder.setAutoCancel(false).setSmallIcon(R.drawable.ic_notification_v21);
                    builder.setLargeIcon(BitmapFactory.decodeResource(GifshowApplication.getInstance().getResources(), R.drawable.push_icon));
                    builder = builder.setContentTitle(this.context.getString(R.string.upload_progress_title, fileSize)).setContentText(this.context.getString(R.string.upload_prompt, info.uploadInfo.getPrompt())).setTicker(this.context.getString(R.string.upload_prompt, info.uploadInfo.getPrompt()));
                    break;
                case UPLOADING:
                    break;
                case UPLOAD_COMPLETE:
                    // The success message comes from a raw resource id and is toasted one second
                    // later, unless the forward-result check below replaces it.
                    message = this.context.getString(2131166377);
                    String userId = null;
                    String photoId = null;
                    if (info.uploadInfo != null && info.uploadInfo.getUploadResult() != null) {
                        userId = info.uploadInfo.getUploadResult().getUserId();
                        photoId = info.uploadInfo.getUploadResult().getPhotoId();
                    }

                    // While an activity is in the foreground, the ongoing notification is simply
                    // removed and no success notification is shown.
                    if (GifshowApplication.isActivityInForeground()) {
                        this.notificationManager.cancel(info.id);
                    }

                    // The conversion runs only when both user id and photo id are known, and
                    // either a local share platform id is set or no activity is in the foreground.
                    // Example: foreground with platform id 0 skips it; background with platform id
                    // 0 runs it.
                    if (!(photoId == null || userId == null || (info.uploadInfo.getLocalSharePlatformId() <= 0 && GifshowApplication.isActivityInForeground()))) {
                        final Uri data = Uri.parse("ks://uploaded/" + userId + "/" + photoId);
                        DebugHelper.checkDebugFlags();
                        new AsyncTask<Void, Void, Photo>() {
                            @Override
                            protected Photo doInBackground(Void[] voidArr) {
                                return PostWorkConverter.convert(info);
                            }

                            @Override
                            protected void onPostExecute(Photo photo) {
                                // A null Photo from the conversion ends here, with no share
                                // activity and no success notification.
                                if (photo == null) {
                                    DebugHelper.checkDebugFlags();
                                    return;
                                }
                                // A positive local share platform id opens
                                // UploadToPlatformActivity in a new task with the upload info JSON
                                // and the converted photo.
                                if (info.uploadInfo.getLocalSharePlatformId() > 0) {
                                    photo.setPlayId("p6");
                                    photo.meta.position = 0;
                                    PostWorkManager.this.context.startActivity(new Intent(PostWorkManager.this.context, UploadToPlatformActivity.class).setData(data).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("upload_info", info.uploadInfo.toJson()).putExtra("photo", photo));
                                }
                                if (!GifshowApplication.isActivityInForeground()) {
                                    com.velbeno.gifshow.detail.PhotoDetailActivity.DetailArgs detailArgs = new com.velbeno.gifshow.detail.PhotoDetailActivity.DetailArgs(null, photo);
                                    detailArgs.sourceView = null;
                                    Intent intent = new Intent(PostWorkManager.this.context, PhotoDetailActivity.class);
                                    intent.setData(Uri.parse(HexUtils.format("kwai://work/%s", photo.getTitle())));
                                    intent.putExtra("PHOTO", detailArgs);
                                    // The post id is the PendingIntent request code, with
                                    // FLAG_UPDATE_CURRENT, so each post gets its own detail
                                    // intent; posting under info.id replaces the progress
                                    // notification.
                                    PendingIntent contentIntent = PendingIntent.getActivity(PostWorkManager.this.context, info.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    NotificationCompat.Builder detailBuilder = NotificationHelper.createLowChannelBuilder();
                                    detailBuilder.setContentIntent(contentIntent);
                                    detailBuilder = detailBuilder.setAutoCancel(true).setSmallIcon(R.drawable.ic_notification_v21);
                                    detailBuilder.setLargeIcon(BitmapFactory.decodeResource(PostWorkManager.this.context.getResources(), R.drawable.push_icon));
                                    detailBuilder = detailBuilder.setTicker(PostWorkManager.this.context.getString(R.string.upload_success_notice));
                                    detailBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                                    detailBuilder.setCategory("msg");
                                    detailBuilder = detailBuilder.setContentTitle(PostWorkManager.this.context.getString(R.string.post_app_name)).setContentText(PostWorkManager.this.context.getString(R.string.upload_success_notice));
                                    detailBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        detailBuilder.setVibrate(new long[0]);
                                    }
                                    detailBuilder.getExtras();
                                    PostWorkManager.this.notificationManager.notify(info.id, detailBuilder.build());
                                }
                            }
                        }.executeOnExecutor(AsyncTask.EXECUTOR, new Void[0]);
                    }
                    try {
                        // When the forward check passes, the notification is cleared. On
                        // ForwardException, the message is replaced and a tappable auto-cancel
                        // notification is built, which the code after the switch posts. Any other
                        // exception is only logged.
                        SharePlatforms.checkForwardResults(this.context, info.uploadInfo.getUploadResult().getForwardResults());
                        this.notificationManager.cancel(info.id);
                    } catch (ForwardException e) {
                        e.printStackTrace();
                        ErrorLogger.logError("share3rd", e);
                        message = this.context.getString(2131165555);
                        builder = NotificationHelper.createLowChannelBuilder().setAutoCancel(true).setSmallIcon(R.drawable.ic_notification_v21);
                        builder.setLargeIcon(BitmapFactory.decodeResource(GifshowApplication.getInstance().getResources(), R.drawable.push_icon));
                        builder = builder.setContentTitle(this.context.getString(2131166629));
                        builder.setContentIntent(PendingIntent.getActivity(this.context, 0, intent, 0));
                        builder = builder.setContentText(this.context.getString(2131165555)).setTicker(this.context.getString(2131165555));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.logError("share3rd", e);
                    }
                    // The publish report uses the atlas-based code and media type, the uploaded
                    // photo id or an empty string when there is no result, and the upload start
                    // time.
                    PostWorkLogger.reportPublish(atlas != 0 ? 607 : 48, info.uploadInfo.getSessionId(), info.uploadInfo.getUploadResult() != null ? info.uploadInfo.getUploadResult().getPhotoId() : "", info.uploadInfo.getSourcePhotoId(), info.uploadInfo.getRecordSource(), atlas != 0 ? 3 : FileUtils.isVideoFile(info.uploadInfo.getFilePath()) ? 1 : 2, info.uploadInfo.mUploadStartTime, buildAtlasStat(info.uploadInfo));
                    if (message != null) {
                        final String finalStr = message;
                        // The toast is delayed by 1000 ms on the main thread.
                        AppUtils.postOnMainThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.notify(finalStr);
                            }
                        }, 1000);
                    }
                    break;
                case UPLOAD_FAILED:
                    Throwable throwable = info.uploadInfo.getThrowable();
                    // Message choice: a network error gives the upload-failed text with the
                    // no-network text in parentheses; a KwaiException with error code 109 shows
                    // its own message; anything else gives the plain upload-failed text.
                    if (HttpUtil.isNetworkError(throwable)) {
                        message = String.format("%s(%s)", new Object[]{this.context.getString(R.string.upload_failed), this.context.getString(R.string.no_network)});
                    } else if (throwable == null || !(throwable instanceof KwaiException) || ((KwaiException) throwable).getErrorCode() != 109) {
                        message = this.context.getString(R.string.upload_failed);
                    } else {
                        message = throwable.getMessage();
                    }
                    this.notificationManager.cancel(info.id);
                    PostWorkLogger.reportUpload(atlas != 0 ? 607 : 48, info.uploadInfo.getSessionId(), atlas != 0 ? 3 : FileUtils.isVideoFile(info.uploadInfo.getFilePath()) ? 1 : 2, buildAtlasStat(info.uploadInfo));
                    showFailure(message, info.id);
                    // By the time an upload fails, a chained encode has already completed and left
                    // infosByEncodeId, so deleteEncodedFile returns false and the upload file is
                    // deleted directly, unless its path is empty.
                    if (!InstanceHolder.instance.deleteEncodedFile(info.id) && info.uploadInfo != null && !TextUtils.isEmpty(info.uploadInfo.getFilePath())) {
                        FileUtils.deleteFile(info.uploadInfo.getFilePath());
                        break;
                    }

                    break;
                case UPLOAD_CANCELED:
                    message = this.context.getString(R.string.cancelled);
                    this.notificationManager.cancel(info.id);
                    // The cancel report passes 2 where the unfinished-encode report in cancel
                    // passes 1, with the same atlas-based code and media type as the other
                    // reports.
                    PostWorkLogger.reportRetry(atlas != 0 ? 607 : 48, info.uploadInfo.getSessionId(), atlas != 0 ? 3 : FileUtils.isVideoFile(info.uploadInfo.getFilePath()) ? 1 : 2, 2, buildAtlasStat(info.uploadInfo));
                    if (message != null) {
                        ToastUtil.info(message);
                        break;
                    }
                    break;
            }
            // A builder exists only after ENCODE_PENDING, the UPLOAD_PENDING build and the
            // forward-failure path; it is posted under the post id, replacing any earlier
            // notification for this post.
            if (builder != null) {
                this.notificationManager.notify(info.id, builder.build());
            }
            PostWorkInfo infoCopy = info.copy();
            ArrayList<PostWorkListener> arrayList = new ArrayList<>(this.listeners);
            for (PostWorkListener listener : arrayList) {
                listener.onStatusChanged(info.getStatus(), infoCopy);
            }
        }
    }

    /**
     * Two toasts are queued on the main thread, the failure message after 1 s and the retry tip
     * after 3 s. A high-priority auto-cancel notification that opens home is posted right away,
     * but only when no activity is in the foreground. The post id serves as both the PendingIntent
     * request code and the notification id.
     */
    private void showFailure(final String message, final int infoId) {
        AppUtils.postOnMainThreadDelayed(new BaseTask() {
            @Override
            protected void doRun() {
                ToastUtil.alert(message);
            }
        }, (long) 1000);

        AppUtils.postOnMainThreadDelayed(new BaseTask() {
            @Override
            protected void doRun() {
                ToastUtil.info(R.string.upload_retry_tip, new Object[0]);
            }
        }, (long) 3000);

        AppUtils.runOnMainThread(new BaseTask() {
            @Override
            protected void doRun() {
                if (!GifshowApplication.isActivityInForeground()) {
                    Intent intent = new Intent(PostWorkManager.this.context, NewHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setData(Uri.parse("kwai://home/hot"));
                    PendingIntent contentIntent = PendingIntent.getActivity(PostWorkManager.this.context, infoId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder = NotificationHelper.createLowChannelBuilder();
                    builder.setContentIntent(contentIntent);
                    builder = builder.setAutoCancel(true).setSmallIcon(R.drawable.ic_notification_v21);
                    builder.setLargeIcon(BitmapFactory.decodeResource(PostWorkManager.this.context.getResources(), R.drawable.push_icon));
                    builder = builder.setTicker(PostWorkManager.this.context.getString(R.string.upload_failed_notice));
                    builder.setPriority(NotificationCompat.PRIORITY_MAX);
                    builder.setCategory("msg");
                    builder = builder.setContentTitle(PostWorkManager.this.context.getString(R.string.post_app_name)).setContentText(PostWorkManager.this.context.getString(R.string.upload_failed_notice));
                    builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder.setVibrate(new long[0]);
                    }
                    builder.getExtras();
                    PostWorkManager.this.notificationManager.notify(infoId, builder.build());
                }
            }
        });
    }

    /**
     * Returns null unless the upload has atlas info. totalCount is the number of done pictures
     * plus 1 when a music file path is set. uploadedSize is progress times total, capped at total.
     * Example: total 1000 with progress 0.42 gives 420; 5 pictures plus music gives 6, and with 4
     * done the remaining count is 2, never below 0. type is 1 for the ATLAS mixed type and 2
     * otherwise.
     */
    private static AtlasUploadStatPackage buildAtlasStat(UploadInfo uploadInfo) {
        AtlasUploadStatPackage atlasStat = null;
        if (!(uploadInfo == null || uploadInfo.getAtlasInfo() == null)) {
            int size = 0;
            if (uploadInfo.getAtlasInfo().mDonePictures != null) {
                size = uploadInfo.getAtlasInfo().mDonePictures.size();
            }
            if (!TextUtils.isEmpty(uploadInfo.getAtlasInfo().mMusicFilePath)) {
                size++;
            }
            atlasStat = new AtlasUploadStatPackage();
            atlasStat.encodeConfigId = uploadInfo.getEncodeConfigId();
            atlasStat.totalFileSize = uploadInfo.getAtlasInfo().mTotalFileSize;
            atlasStat.uploadedFileSize = (long) Math.min(uploadInfo.getAtlasInfo().mTotalFileSize, uploadInfo.getProgress() * uploadInfo.getAtlasInfo().mTotalFileSize);
            atlasStat.totalCount = size;
            atlasStat.remainingCount = Math.max(size - uploadInfo.getAtlasInfo().mDoneCount, 0);
            atlasStat.doneCount = uploadInfo.getAtlasInfo().mDoneCount;
            atlasStat.type = uploadInfo.getAtlasInfo().mMixedType == MultiplePhotosProject.Type.ATLAS.getValue() ? 1 : 2;
        }
        return atlasStat;
    }

    /**
     * The holder class is initialized on first access, so the single manager is created lazily
     * once, on the first call, by class initialization.
     */
    public static PostWorkManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Builds empty maps and fresh encode and upload managers. Outside the post-work process, it
     * binds PostWorkService; until the connection arrives, service is null and the forwarding
     * methods return -1 or false.
     */
    private PostWorkManager(Context context) {
        this.context = context.getApplicationContext();
        this.notificationManager = (NotificationManager) this.context.getSystemService("notification");
        this.encodeManager = new EncodeManager();
        this.uploadManager = new UploadManager();
        this.infosByEncodeId = new HashMap<>();
        this.infosByUploadId = new HashMap<>();
        this.infosById = new LinkedHashMap<>();
        this.encodeEndTimes = new HashMap<>();
        this.postTimes = new HashMap<>();
        this.statistics = new PostWorkLogger();
        // Outside the post-work process, the work is delegated to PostWorkService over binder.
        if (!NetworkUtils.isPostWorkProcess(context)) {
            final ServiceConnection serviceConnection = new ServiceConnection() {
                @Override
                public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    // The binder proxy is stored on connect and cleared on disconnect, so calls
                    // made after a disconnect take the null-service branch.
                    PostWorkManager.this.service = PostWorkInterface.Stub.asInterface(iBinder);
                    DebugHelper.checkDebugFlags();
                }

                @Override
                public final void onServiceDisconnected(ComponentName componentName) {
                    PostWorkManager.this.service = null;
                    DebugHelper.checkDebugFlags();
                }
            };
            this.context.bindService(new Intent(this.context, PostWorkService.class), serviceConnection, 1);
        }
    }

    /**
     * Binder proxy to the post-work process, set and cleared only by the connection callbacks in
     * the constructor.
     */
    private PostWorkInterface service;

    static final class InstanceHolder {
        /**
         * Created from the application instance, so the manager never holds an activity context.
         */
        static final PostWorkManager instance = new PostWorkManager(GifshowApplication.getInstance());
    }

    /**
     * Callbacks from this manager: onStatusChanged comes from updateNotification and onInfoChanged
     * from showProgressNotification, and both receive a copy of the post info.
     */
    public interface PostWorkListener {
        void onStatusChanged(PostWorkInfo.Status status, PostWorkInfo postWorkInfo);

        void onInfoChanged(PostWorkInfo postWorkInfo);
    }
}
