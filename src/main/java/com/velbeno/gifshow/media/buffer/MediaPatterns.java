package com.velbeno.gifshow.media.buffer;

import com.velbeno.gifshow.util.MediaFileUtils;

import java.util.regex.Pattern;

/**
 * File-name patterns of the media the app reads: images and videos (those of MediaFileUtils),
 * audio tracks, and the frame buffer files (".bfr") the editor keeps.
 */
public final class MediaPatterns {
    private static final Pattern AUDIO_PATTERN = Pattern.compile("(?i).+\\.(mp3|m4a|aac|wav|ogg|flac|amr|mp4)$");
    private static final Pattern BUFFER_FILE_PATTERN = Pattern.compile("(?i).+\\.bfr$");

    private MediaPatterns() {
    }

    public static Pattern imagePattern() {
        return MediaFileUtils.getImagePattern();
    }

    /** What a picker lists when it is given no pattern: images. */
    public static Pattern defaultPattern() {
        return MediaFileUtils.getImagePattern();
    }

    public static Pattern videoPattern() {
        return MediaFileUtils.getVideoPattern();
    }

    public static Pattern getVideoPattern() {
        return MediaFileUtils.getVideoPattern();
    }

    public static Pattern getVideoFilePattern() {
        return MediaFileUtils.getVideoPattern();
    }

    public static Pattern getPattern() {
        return MediaFileUtils.getVideoPattern();
    }

    public static Pattern getPathPattern() {
        return MediaFileUtils.getVideoPattern();
    }

    public static Pattern getAudioPattern() {
        return AUDIO_PATTERN;
    }

    public static Pattern getBufferFilePattern() {
        return BUFFER_FILE_PATTERN;
    }
}
