package com.velbeno.download;

/**
 * Settings shared by all downloads: the monitor that hears every download's events.
 */
public final class DownloadConfig {
    private static final DownloadConfig INSTANCE = new DownloadConfig();

    public DownloadListener monitor;

    public static final class Holder {
        public static DownloadConfig getInstance() {
            return INSTANCE;
        }
    }
}
