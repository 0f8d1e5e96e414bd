package com.kuaishou.common.encryption;

/** Writes (and reads) a numeric user id as the short token that the QR card's profile link carries. */
public final class IdEncoder {
  private IdEncoder() {
  }

  public static String encode(long id) {
    return Long.toString(id, 36);
  }

  /** Reads the id back from such a token. */
  public static long decode(String token) {
    return Long.parseLong(token, 36);
  }
}
