package com.velbeno.gifshow.account.share;

import com.velbeno.gifshow.account.SharePlatform;

/**
 * A platform that takes a page (profile, tag or location) with its image.
 */
public interface PageShareable {
    void sharePage(SharePlatform.ShareParams params, SharePlatform.ShareListener listener);
}
