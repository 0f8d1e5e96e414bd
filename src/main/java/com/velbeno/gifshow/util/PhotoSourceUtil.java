package com.velbeno.gifshow.util;

import android.net.Uri;
import android.text.TextUtils;

import com.velbeno.gifshow.entity.CdnInfo;
import com.velbeno.gifshow.entity.Photo;

/**
 * Where a work's video comes from: the first of its main video urls (a CDN's), or its play url,
 * which is a file:// url for a work that is on the device (a draft, a saved copy).
 */
public class PhotoSourceUtil {

    public static CdnInfo getSource(Photo photo) {
        CdnInfo[] urls = photo.meta == null ? null : photo.meta.mainMvUrls;
        if (urls != null && urls.length > 0 && urls[0] != null) {
            return urls[0];
        }
        return new CdnInfo(null, photo.playUrl == null ? "" : photo.playUrl);
    }

    public static CdnInfo getPlaySource(Photo photo) {
        return getSource(photo);
    }

    public static CdnInfo getMainCdnInfo(Photo photo) {
        return getSource(photo);
    }

    /** The video is a file on the device. */
    public static boolean isLocalSource(Photo photo) {
        String url = getSource(photo).url;
        return !TextUtils.isEmpty(url) && (url.startsWith("/") || "file".equals(Uri.parse(url).getScheme()));
    }

    public static boolean isLocalFile(Photo photo) {
        return isLocalSource(photo);
    }

    public static boolean isLocalVideo(Photo photo) {
        return isLocalSource(photo);
    }
}
