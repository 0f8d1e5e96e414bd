package com.velbeno.gifshow.util;

import android.content.Context;

import java.security.MessageDigest;

/**
 * Stands in for the native request-signing library (not shipped): the signature of the sorted
 * request parameters is their MD5, in lower-case hex.
 */
public final class CPU {

  private CPU() {}

  public static String sign(Context context, byte[] data, int sdkInt) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(data);
      StringBuilder hex = new StringBuilder(digest.length * 2);
      for (byte b : digest) {
        hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
      }
      return hex.toString();
    } catch (Exception e) {
      return "";
    }
  }
}
