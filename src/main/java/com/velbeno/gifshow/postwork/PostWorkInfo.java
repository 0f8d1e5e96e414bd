package com.velbeno.gifshow.postwork;

import com.velbeno.gifshow.encode.EncodeInfo;
import com.velbeno.gifshow.upload.UploadInfo;

import java.util.UUID;

/**
 * One post as PostWorkManager tracks it: an optional encode, then an optional upload, under one
 * id and one log session.
 */
public class PostWorkInfo {
    public enum Status {
        ENCODE_PENDING, ENCODING, ENCODE_FAILED, ENCODE_CANCELED, ENCODE_COMPLETE,
        UPLOAD_PENDING, UPLOADING, UPLOAD_FAILED, UPLOAD_CANCELED, UPLOAD_COMPLETE
    }

    public final int id;
    public final String sessionId;
    public EncodeInfo encodeInfo;
    public UploadInfo uploadInfo;
    public PostWorkManager.Request request;

    private PostWorkInfo(int id, String sessionId) {
        this.id = id;
        this.sessionId = sessionId;
    }

    public PostWorkInfo(int id, EncodeInfo encodeInfo) {
        this(id, UUID.randomUUID().toString());
        this.encodeInfo = encodeInfo;
    }

    public PostWorkInfo(int id, UploadInfo uploadInfo) {
        this(id, UUID.randomUUID().toString());
        this.uploadInfo = uploadInfo;
    }

    /** The upload's status once there is one, else the encode's. */
    public Status getStatus() {
        if (uploadInfo != null) {
            switch (uploadInfo.getStatus()) {
                case UPLOADING: return Status.UPLOADING;
                case COMPLETE: return Status.UPLOAD_COMPLETE;
                case FAILED: return Status.UPLOAD_FAILED;
                case CANCELED: return Status.UPLOAD_CANCELED;
                default: return Status.UPLOAD_PENDING;
            }
        }
        switch (encodeInfo.status) {
            case ENCODING: return Status.ENCODING;
            case COMPLETE: return Status.ENCODE_COMPLETE;
            case FAILED: return Status.ENCODE_FAILED;
            case CANCELED: return Status.ENCODE_CANCELED;
            default: return Status.ENCODE_PENDING;
        }
    }

    /**
     * The post is still under way or waiting for a retry: not cancelled, its encode not failed,
     * and an encode-only job not done yet.
     */
    public boolean isActive() {
        switch (getStatus()) {
            case ENCODE_FAILED:
            case ENCODE_CANCELED:
            case UPLOAD_CANCELED:
                return false;
            case ENCODE_COMPLETE:
                return request != null && request.getUploadRequest() != null;
            default:
                return true;
        }
    }

    /** 0..1 over the whole post: an encode followed by an upload counts half each. */
    public float getProgress() {
        boolean both = encodeInfo != null && (uploadInfo != null || (request != null && request.getUploadRequest() != null));
        if (uploadInfo == null) {
            return both ? encodeInfo.progress / 2 : encodeInfo.progress;
        }
        return both ? 0.5f + uploadInfo.getProgress() / 2 : uploadInfo.getProgress();
    }

    public PostWorkInfo copy() {
        PostWorkInfo copy = new PostWorkInfo(id, sessionId);
        copy.encodeInfo = encodeInfo == null ? null : encodeInfo.copy();
        copy.uploadInfo = uploadInfo == null ? null : uploadInfo.copy();
        copy.request = request;
        return copy;
    }
}
