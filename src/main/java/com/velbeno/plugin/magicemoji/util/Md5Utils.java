/*
 * Hashes bytes with MD5 into a 32-character lower-case hex string; each byte is masked to 0 to 255
 * before formatting, so -1 prints as ff.
 */
package com.velbeno.plugin.magicemoji.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public final class Md5Utils {
    private Md5Utils() {
    }

    public static String md5(byte[] data) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
