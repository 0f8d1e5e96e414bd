package com.velbeno.gifshow.account;

/**
 * A share platform that a web page can share to directly: the page's title, description, url and
 * photo id, with the result handed to the listener.
 */
public interface WebSharePlatform {
    void share(String title, String description, String url, String photoId, SharePlatform.ShareListener listener);
}
