package com.velbeno.utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Text helpers that do not depend on the device's locale: case, hex, URL encoding, date formats.
 */
public class HexUtils {
    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String toUpperCase(String text) {
        return text == null ? "" : text.toUpperCase(Locale.US);
    }

    public static String toLowerCase(String text) {
        return text == null ? "" : text.toLowerCase(Locale.US);
    }

    public static String toUpper(String text) {
        return toUpperCase(text);
    }

    public static String toLower(String text) {
        return toLowerCase(text);
    }

    /**
     * A code such as a country ISO as it is stored and compared: trimmed, in upper case.
     */
    public static String normalize(String text) {
        return toUpperCase(text).trim();
    }

    public static String canonicalize(String text) {
        return normalize(text);
    }

    public static String formatHex(String hex) {
        return toUpperCase(hex);
    }

    /**
     * The text with every character that is not a letter, digit, '.', '-' or '_' replaced by '_',
     * so that it can stand in a file name.
     */
    public static String toSafeName(String text) {
        return nullToEmpty(text).replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public static String encode(String text) {
        try {
            return URLEncoder.encode(nullToEmpty(text), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return nullToEmpty(text);
        }
    }

    /**
     * The UTF-8 text that the hex digits stand for ("4849" gives "HI").
     */
    public static String decode(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            throw new IllegalArgumentException("bad hex: " + hex);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static SimpleDateFormat newDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    public static SimpleDateFormat dateFormat(String pattern) {
        return newDateFormat(pattern);
    }

    public static SimpleDateFormat getDateFormat(String pattern) {
        return newDateFormat(pattern);
    }
}
