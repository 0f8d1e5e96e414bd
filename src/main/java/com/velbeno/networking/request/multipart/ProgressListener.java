package com.velbeno.networking.request.multipart;

/** Hears how far a transfer or a batch of work has come; returning true asks to stop it. */
/**
 * Told the bytes sent of a request body so far; returning true cancels the request.
 */
public interface ProgressListener {
    boolean onProgress(int done, int total);
 * Told how far a long piece of work (an upload, a cache clean-up) has got; returning true asks
 * the worker to stop.
  boolean onProgress(int done, int total);
}
