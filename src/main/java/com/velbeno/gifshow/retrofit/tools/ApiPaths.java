package com.velbeno.gifshow.retrofit.tools;

/**
 * Paths on the API host that are posted to outside the Retrofit services (the real-time reporters,
 * BaseReporter).
 */
public final class ApiPaths {
  /** Feed items shown but not opened (DiscardedShowReporter). */
  public static final String DISCARDED_SHOW = "o/feed/discardedShow";

  private ApiPaths() {
  }
}
