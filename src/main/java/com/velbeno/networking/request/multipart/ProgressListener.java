package com.velbeno.networking.request.multipart;

/**
 * Told how far a long piece of work (an upload, a cache clean-up) has got; returning true asks
 * the worker to stop.
 */
public interface ProgressListener {
  boolean onProgress(int done, int total);
}
