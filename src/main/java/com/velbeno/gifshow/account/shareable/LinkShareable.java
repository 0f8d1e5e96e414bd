package com.velbeno.gifshow.account.shareable;

import com.velbeno.gifshow.account.SharePlatform;

/**
 * A platform that takes a link (params.url) with its preview.
 */
public interface LinkShareable {
    void shareLink(SharePlatform.ShareParams params, SharePlatform.ShareListener listener);
}
