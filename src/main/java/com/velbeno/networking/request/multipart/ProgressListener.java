package com.velbeno.networking.request.multipart;

/** Hears how far a transfer or a batch of work has come; returning true asks to stop it. */
public interface ProgressListener {
    boolean onProgress(int done, int total);
}
