/*
 * Pairs an UploadRequest with the state of one run: a random UUID id fixed at construction,
 * status, progress, timings, cover key, result and error. Serialization goes through
 * PostWorkManager's Gson, and copy() is a JSON round trip, so each copy is a separate object
 * graph. Most getters read straight through to the request.
 */
package com.velbeno.gifshow.upload;

import android.text.TextUtils;

import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.encode.AtlasInfo;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.postwork.PostWorkManager;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * One upload as UploadManager runs it: the request plus id, status, progress and result.
 * Listeners get copies; UploadToPlatformActivity gets it as JSON ("upload_info").
 */
public class UploadInfo implements Serializable {
    public enum Status { PENDING, UPLOADING, COMPLETE, FAILED, CANCELED }

    /**
     * Package-private, so only this package changes it; a retry keeps the same id.
     */
    String mId;
    UploadRequest mRequest;
    public Status mStatus = Status.PENDING;
    /**
     * A fraction from 0 to 1: bytes done over total while uploading, set to 1 on completion.
     */
    public float mProgress;
    public String mSessionId;
    public long mPostTime;
    public long mEncodeEndTime;
    public long mUploadStartTime;
    public String mCoverKey;
    public boolean mSegmentedUpload;
    UploadResult mUploadResult;
    /**
     * Because the field is transient, Gson skips it, so copy() puts it back by hand and fromJson
     * alone leaves it null.
     */
    transient Throwable mThrowable;

    public UploadInfo(UploadRequest request) {
        mId = UUID.randomUUID().toString();
        mRequest = request;
    }

    public static UploadInfo fromJson(String json) {
        return PostWorkManager.gson.fromJson(json, UploadInfo.class);
    }

    public String toJson() {
        return PostWorkManager.gson.toJson(this);
    }

    public UploadInfo copy() {
        UploadInfo copy = fromJson(toJson());
        copy.mThrowable = mThrowable;
        return copy;
    }

    public String getId() { return mId; }

    public Status getStatus() { return mStatus; }

    public float getProgress() { return mProgress; }

    public String getSessionId() { return mSessionId; }

    public UploadResult getUploadResult() { return mUploadResult; }

    public Throwable getThrowable() { return mThrowable; }

    public UploadRequest getUploadRequest() { return mRequest; }

    public String getFilePath() { return mRequest.mFilePath; }

    /**
     * Null when no cover path was set; the File may not exist, so UploadManager also checks
     * exists().
     */
    public File getCoverFile() { return mRequest.mCoverFilePath == null ? null : new File(mRequest.mCoverFilePath); }

    public AtlasInfo getAtlasInfo() { return mRequest.mAtlasInfo; }

    public Music getMusic() { return mRequest.mMusic; }

    public List<MagicEmoji.MagicFace> getMagicEmoji() { return mRequest.mMagicEmojis; }

    public boolean isMagicEmojiTag() { return mRequest.mHasMagicEmoji; }

    public long getEncodeConfigId() { return mRequest.mEncodeConfigId; }

    public String getCaption() { return mRequest.mCaption; }

    public String getAuthorName() { return mRequest.mUserName; }

    public int getLocalSharePlatformId() { return mRequest.mPlatformId; }

    public String getSourcePhotoId() { return mRequest.mSourcePhotoId; }

    public String getRecordSource() { return mRequest.mSourceFrom; }

    public long getLocationId() { return mRequest.mLocationId; }

    /** The text of the progress notification: the caption, or else the file's name. */
    public String getPrompt() {
        // With an empty or null caption the file path must be set; for example, the path
        // /sdcard/a.mp4 gives a.mp4.
        return !TextUtils.isEmpty(getCaption()) ? getCaption() : new File(getFilePath()).getName();
    }
}
