package com.velbeno.utility;

import java.util.Locale;

/**
 * Names compared without regard to case or surrounding blanks; null reads as "".
 */
public final class TextNormalizer {
    private TextNormalizer() {
    }

    public static String normalize(String text) {
        return text == null ? "" : text.trim().toLowerCase(Locale.US);
    }
}
