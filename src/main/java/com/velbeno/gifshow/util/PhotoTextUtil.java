package com.velbeno.gifshow.util;

import com.velbeno.gifshow.entity.Photo;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each photo's unsent comment text in memory, keyed by the photo id.
 */
public final class PhotoTextUtil {
    private static final Map<String, String> INPUT_TEXTS = new HashMap<>();

    private PhotoTextUtil() {
    }

    public static String getInputText(Photo photo) {
        return photo == null ? null : INPUT_TEXTS.get(photo.getTitle());
    }
}
