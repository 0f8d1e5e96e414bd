package com.velbeno.gifshow.log.model;

public final class NetworkInfo2 {
  public final int type;
  public final String operator;
  public final String name;
  public final int subtype;
  public final String extra;

  /**
   * Argument order is type, subtype, name, operator, extra, which differs from the field order.
   */
  public NetworkInfo2(int type, int subtype, String name, String operator, String extra) {
    this.type = type;
    this.operator = operator;
    this.name = name;
    this.subtype = subtype;
    this.extra = extra;
  }
}
