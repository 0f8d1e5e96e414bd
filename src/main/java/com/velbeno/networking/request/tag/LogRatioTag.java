package com.velbeno.networking.request.tag;

/**
 * A request tag with the ratio at which the request's log is sampled; LogInterceptor records it in
 * the RequestLog (-1 when the request has no such tag).
 */
public final class LogRatioTag {

  private final float mRatio;

  public LogRatioTag(float ratio) {
    mRatio = ratio;
  }

  public float ratio() {
    return mRatio;
  }
}
