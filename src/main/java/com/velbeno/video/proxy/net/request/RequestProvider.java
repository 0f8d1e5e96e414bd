package com.velbeno.video.proxy.net.request;

import okhttp3.Request;

/**
 * Builds the upstream request the proxy sends for a video URL.
 */
public interface RequestProvider {
  Request provide(String url);
}
