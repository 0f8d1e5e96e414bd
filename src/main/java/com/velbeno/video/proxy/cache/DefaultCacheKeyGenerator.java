/*
 * Turns a URL into a cache key: the MD5 digest of its UTF-8 bytes, written as 32 lowercase hex
 * characters.
 */
package com.velbeno.video.proxy.cache;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 of the URL, in hex.
 */
public class DefaultCacheKeyGenerator implements CacheKeyGenerator {
  @Override
  public String generate(String url) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
      StringBuilder sb = new StringBuilder();
      for (byte b : digest) {
        // The mask with 0xff turns a negative byte into its unsigned value, so a byte of -1 prints
        // as ff.
        sb.append(String.format("%02x", b & 0xff));
      }
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
