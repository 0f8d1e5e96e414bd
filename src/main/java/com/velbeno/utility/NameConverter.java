package com.velbeno.utility;

import android.icu.text.Transliterator;

/**
 * Spells a name in plain Latin letters (Chinese as pinyin), lower case, so that a name can be
 * found by typing its sound.
 */
public final class NameConverter {
    private static Transliterator transliterator;

    public static synchronized String convert(String name) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Any-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(name);
    }
}
