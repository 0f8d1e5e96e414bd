package com.kwai.imsdk.internal;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An uploadable message with several files, each under a key; each uploaded file's url is kept.
 */
public class MultiFileMessage extends UploadableMessage {
    public final Map<String, File> files = new LinkedHashMap<>();
    public final Map<String, String> fileUrls = new LinkedHashMap<>();

    public MultiFileMessage(int category, int chatType, String targetId, String localPath) {
        super(category, chatType, targetId, localPath);
    }

    public void setFileUrl(String key, String url) {
        fileUrls.put(key, url);
    }
}
