package com.velbeno.gifshow.account.shareable;

import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.headimage.HeadImageShareable;

/**
 * A platform that sends a message with a subject. A profile's head-image card goes out as such a
 * message (the user's name, caption and link), so each of these platforms takes it too.
 */
public interface MessageShareable extends HeadImageShareable {
    void shareWithSubject(SharePlatform.ShareParams params, SharePlatform.ShareListener listener);

    @Override
    default void shareHeadImage(SharePlatform.ShareParams params, SharePlatform.ShareListener listener) {
        shareWithSubject(params, listener);
    }
}
