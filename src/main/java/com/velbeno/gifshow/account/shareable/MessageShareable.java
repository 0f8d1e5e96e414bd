package com.velbeno.gifshow.account.shareable;

import com.velbeno.gifshow.account.SharePlatform;

/**
 * A platform that sends a message with a subject.
 */
public interface MessageShareable {
    void shareWithSubject(SharePlatform.ShareParams params, SharePlatform.ShareListener listener);
}
