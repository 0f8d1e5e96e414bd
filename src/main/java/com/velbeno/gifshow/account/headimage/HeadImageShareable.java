package com.velbeno.gifshow.account.headimage;

import com.velbeno.gifshow.account.SharePlatform;

/**
 * A platform that takes a user's head image card.
 */
public interface HeadImageShareable {
    void shareHeadImage(SharePlatform.ShareParams params, SharePlatform.ShareListener listener);
}
