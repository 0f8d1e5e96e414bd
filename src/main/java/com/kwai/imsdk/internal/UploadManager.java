/*
 * Holds upload progress per message in one shared instance, keyed by MessageKeyUtil.buildKey of
 * the record, and enforces the upload file-size limit. KwaiChatManager sets a value at each
 * progress step and clears it when an upload succeeds, fails or is cancelled.
 */
package com.kwai.imsdk.internal;

import com.kwai.chat.sdk.internal.model.MessageRecord;
import com.kwai.imsdk.internal.util.MessageKeyUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理上传进度
 */
public final class UploadManager {
    private final static UploadManager INSTANCE = new UploadManager();

    /**
     * Holds the latest value for each record key; a later setProgress for the same key replaces
     * it.
     */
    public final Map<String, Float> uploadProgress = new HashMap<>();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public final void setProgress(MessageRecord record, float value) {
        String key = MessageKeyUtil.buildKey(record);
        uploadProgress.put(key, value);
    }

    public final void clearProgress(MessageRecord record) {
        String key = MessageKeyUtil.buildKey(record);
        if (uploadProgress.containsKey(key)) {
            uploadProgress.remove(key);
        }
    }

    private UploadManager() {
    }

    /**
     * Throws for files longer than 10485760 bytes (10 MiB); a null file, a file exactly at the
     * limit, or a missing one, whose length reads as 0, passes.
     */
    public static void checkFileSize(File file) {
        if (file != null) {
            if (file.length() > 10485760L) {
                throw new FileSizeExceedException();
            }
        }
    }

    private static class FileSizeExceedException extends IllegalArgumentException {
        private FileSizeExceedException() {
            super(String.format("file bytes too much, limit=%s", Long.valueOf(10485760L)));
        }
    }

}
