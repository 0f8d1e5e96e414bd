package com.velbeno.gifshow.log.model;

public final class NetworkInfo2 {
  public final int page;
  public final String params;
  public final String subPage;
  public final int category;
  public final String extra;

  /**
   * Argument order is page, category, subPage, params, extra, which differs from the field order.
   */
  public NetworkInfo2(int page, int category, String subPage, String params, String extra) {
    this.page = page;
    this.params = params;
    this.subPage = subPage;
    this.category = category;
    this.extra = extra;
  }
}
