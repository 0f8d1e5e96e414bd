/*
 * Digests bytes, or a string's UTF-8 bytes, with MD5 and writes each byte as two hex digits; null
 * in gives null out.
 */
package com.velbeno.utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex, for cache keys and file names.
 */
public class HashUtils {
    public static String hash(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // High nibble then low; the mask drops sign extension, so byte 0xA3 gives "a3".
                builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 unavailable gives null.
            return null;
        }
    }

    public static String hash(String text) {
        return text == null ? null : hash(text.getBytes(StandardCharsets.UTF_8));
    }
}
