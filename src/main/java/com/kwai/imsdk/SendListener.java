package com.kwai.imsdk;

import com.kwai.imsdk.internal.UploadableMessage;
import com.kwai.imsdk.msg.KwaiMessage;

/**
 * Follows one message being sent: upload progress, then success or an error code.
 */
public interface SendListener {
    void onProgress(UploadableMessage msg, int percent);

    void onSuccess(KwaiMessage msg);

    void onError(KwaiMessage msg, int errorCode, String errorMessage);
}
