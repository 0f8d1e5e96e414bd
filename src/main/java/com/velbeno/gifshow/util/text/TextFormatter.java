package com.velbeno.gifshow.util.text;

/**
 * Text as a magic face draws it; null becomes empty.
 */
public final class TextFormatter {
    private TextFormatter() {
    }

    public static CharSequence format(CharSequence text) {
        return text == null ? "" : text;
    }
}
