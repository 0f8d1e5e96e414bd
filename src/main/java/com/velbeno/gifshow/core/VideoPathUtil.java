package com.velbeno.gifshow.core;

import com.velbeno.gifshow.GifshowApplication;

import java.io.File;

/**
 * Where a new work of a user is encoded to: a file of its own in the app's temporary folder,
 * named by the user and the time.
 */
public final class VideoPathUtil {
    private VideoPathUtil() {
    }

    public static String getVideoPath(String userId) {
        return new File(GifshowApplication.TMP_DIR, "video-" + userId + "-" + System.currentTimeMillis() + ".mp4")
                .getAbsolutePath();
    }
}
