package com.velbeno.gifshow.media;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.media.model.EncodeConfig;
import com.velbeno.gifshow.util.AppPreferences;

import java.io.File;

/**
 * What the media code asks of the app: the encode configs the server sent, a folder for temp
 * files, and the stat log.
 */
public final class MediaHost {
    public static final MediaHost instance = new MediaHost();

    private MediaHost() {}

    public EncodeConfig getEncodeConfig() {
        return AppPreferences.getEncodeConfig();
    }

    /** The config of the alternate (x264 template) path; the server sends one config for both. */
    public EncodeConfig getAlternateEncodeConfig() {
        return AppPreferences.getEncodeConfig();
    }

    public File getTempDir() {
        GifshowApplication.TMP_DIR.mkdirs();
        return GifshowApplication.TMP_DIR;
    }

    public void logEvent(String url, String name, Object... keyValues) {
        StatLogger.logEvent(url, name, keyValues);
    }
}
