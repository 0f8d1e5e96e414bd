package com.velbeno.networking.request.multipart;

/** Hears how far a transfer or a batch of work has come; returning true asks to stop it. */
/**
 * Told the bytes sent of a request body so far; returning true cancels the request.
 */
public interface ProgressListener {
    boolean onProgress(int done, int total);
}
