package com.velbeno.gifshow.media.builder;

/**
 * Told of each frame an encoder has written; returning true asks it to stop.
 */
public interface ProgressListener {
    boolean onProgress(int current, int total);
}
