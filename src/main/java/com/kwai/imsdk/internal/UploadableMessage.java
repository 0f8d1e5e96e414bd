package com.kwai.imsdk.internal;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.imsdk.msg.KwaiMessage;

import java.io.File;

/**
 * A message with a local file that is uploaded before the message is sent.
 */
public class UploadableMessage extends KwaiMessage {
    public String uri;
    private final String localPath;

    public UploadableMessage(int category, int chatType, String targetId, String localPath) {
        super(category, chatType, targetId);
        this.localPath = localPath;
    }

    /** Sets uri to the local file's uri; stays null when there is no such file. */
    public void resolveLocalPath() {
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            uri = Uri.fromFile(new File(localPath)).toString();
        }
    }

    public String getUri() {
        return uri;
    }

    public void setUploadedUrl(String url) {
        setUrl(url);
    }
}
