package com.velbeno.plugin.magicemoji.util;

/**
 * Shader sources of magic faces are written without a precision line; preprocess puts one in.
 */
public final class ShaderUtils {
    public static final String DEFAULT_HEADER = "precision highp float;\n";

    private ShaderUtils() {
    }

    /** The header goes first, after a #version line if the source has one. */
    public static String preprocess(String source, String header) {
        if (source.startsWith("#version")) {
            int end = source.indexOf('\n') + 1;
            return source.substring(0, end) + header + source.substring(end);
        }
        return header + source;
    }
}
