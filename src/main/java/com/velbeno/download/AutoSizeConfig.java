package com.velbeno.download;

import android.content.Context;

import java.io.File;

/**
 * Where downloads live: the app context and the folder a request without its own folder writes
 * to. DownloadManagerInitModule sets both at start.
 */
public final class AutoSizeConfig {
    public static Context context;
    public static File cacheDir;

    private AutoSizeConfig() {
    }
}
