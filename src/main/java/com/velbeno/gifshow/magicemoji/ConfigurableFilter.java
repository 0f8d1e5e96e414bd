package com.velbeno.gifshow.magicemoji;

/**
 * A filter of a magic-face chain that can be handed the camera's preview frames and told whether
 * to run its face detection; a filter takes only what it needs.
 */
public interface ConfigurableFilter {
  default void onPreviewFrame(byte[] data, int format, int width, int height, long timestamp) {
  }

  default void setDetectionEnabled(boolean enabled) {
  }
}
