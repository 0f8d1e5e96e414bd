package com.velbeno.networking.request.multipart;

/**
 * Told the bytes sent of a request body so far; returning true cancels the request.
 */
public interface ProgressListener {
    boolean onProgress(int done, int total);
}
