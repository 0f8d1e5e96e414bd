/*
 * Abstract message resource that also tracks local files in an insertion-ordered map; subclasses
 * implement setFile to record a file path under a task id, and both constructors pass their source
 * straight to ResourceEntry.
 */
package com.kwai.imsdk.internal;

import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.chat.sdk.internal.model.KwaiMessage;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A resource which is backed with local files.
 */

public abstract class FileBackedResource extends ResourceEntry {

    public final Map<String, File> files = new LinkedHashMap<>();

    public FileBackedResource(KwaiMessage message) {
        super(message);
    }

    public FileBackedResource(Conversation.MessageRecordBase record) {
        super(record);
    }

    public abstract void setFile(String taskId, String filePath);

}
