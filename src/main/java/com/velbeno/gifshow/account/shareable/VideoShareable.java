package com.velbeno.gifshow.account.shareable;

import com.velbeno.gifshow.account.SharePlatform;

/**
 * A platform that takes a work's video (params.imageFile).
 */
public interface VideoShareable {
    void shareMedia(SharePlatform.PhotoShareParams params, SharePlatform.ShareListener listener);
}
