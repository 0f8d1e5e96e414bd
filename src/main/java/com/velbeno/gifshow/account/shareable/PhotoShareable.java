package com.velbeno.gifshow.account.shareable;

import com.velbeno.gifshow.account.SharePlatform;

/**
 * A platform that takes a work's picture (params.imageFile).
 */
public interface PhotoShareable {
    void shareMedia(SharePlatform.PhotoShareParams params, SharePlatform.ShareListener listener);
}
