/*
 * Base for message-backed resources that adds a public title and path to BaseMessage; subclasses
 * decide how the title is produced, how a new path is stored and what refresh does.
 */
package com.kwai.imsdk.internal;

import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.chat.sdk.internal.model.KwaiMessage;
import com.kwai.imsdk.message.BaseMessage;

public abstract class ResourceEntry extends BaseMessage {

    public String title;

    public String path;

    public ResourceEntry(KwaiMessage message) {
        super(message);
    }

    public ResourceEntry(Conversation.MessageRecordBase msgRecordBase) {
        super(msgRecordBase);
    }

    public ResourceEntry(int type, String category, String title, String path) {
        super(type, category);
        // The category string is used twice, as the BaseMessage category and as the target id.
        this.targetId = category;
        this.title = title;
        this.path = path;
    }

    public abstract String getTitle();

    public String getPath() {
        return this.path;
    }

    public abstract void setPath(String path);

    public abstract void refresh();
}
