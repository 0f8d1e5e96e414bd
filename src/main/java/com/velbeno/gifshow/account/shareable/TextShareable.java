package com.velbeno.gifshow.account.shareable;

import com.velbeno.gifshow.account.SharePlatform;

/**
 * A platform that takes a text with a link.
 */
public interface TextShareable {
    void shareText(String title, String userName, String text, String url, SharePlatform.ShareListener listener);
}
