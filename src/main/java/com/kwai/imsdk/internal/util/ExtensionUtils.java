package com.kwai.imsdk.internal.util;

import java.util.Locale;

public final class ExtensionUtils {
    private ExtensionUtils() {
    }

    /** True when the name ends with "." and one of the extensions (any case). */
    public static boolean matchesAny(String name, String... extensions) {
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase(Locale.US);
        for (String ext : extensions) {
            if (lower.endsWith("." + ext)) {
                return true;
            }
        }
        return false;
    }
}
