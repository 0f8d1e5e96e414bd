package com.kwai.imsdk.internal.util;

import java.util.Locale;

public final class FilePathUtil {
    private FilePathUtil() {
    }

    /** The path trimmed and in lower case, for comparing its extension. */
    public static String normalizePath(String path) {
        return path.trim().toLowerCase(Locale.US);
    }
}
