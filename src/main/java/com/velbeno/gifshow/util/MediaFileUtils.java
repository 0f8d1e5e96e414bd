package com.velbeno.gifshow.util;

import android.content.Context;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.utility.IdGenerator;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The media file helpers of FileUtil, which this one takes over, and telling images from videos
 * by their names.
 */
public abstract class MediaFileUtils extends FileUtil {
    private static final Pattern IMAGE_PATTERN = Pattern.compile("(?i).+\\.(jpg|jpeg|png|gif|webp|bmp)$");
    private static final Pattern VIDEO_PATTERN = Pattern.compile("(?i).+\\.(mp4|3gp|mov|mkv|webm|avi|m4v)$");
    private static final Pattern MEDIA_PATTERN = Pattern.compile("(?i).+\\.(jpg|jpeg|png|gif|webp|bmp|mp4|3gp|mov|mkv|webm|avi|m4v)$");

    public static Pattern getImagePattern() {
        return IMAGE_PATTERN;
    }

    public static Pattern getVideoPattern() {
        return VIDEO_PATTERN;
    }

    public static Pattern getMediaPattern() {
        return MEDIA_PATTERN;
    }

    public static boolean isJpegName(String name) {
        String type = StringUtils.getFileType(name);
        return "jpg".equals(type) || "jpeg".equals(type);
    }

    public static boolean isJpegFile(File file) {
        return file != null && isJpegName(file.getName());
    }

    public static String getUrlExtension(String url) {
        return StringUtils.getUrlExtension(url);
    }

    /**
     * A new file in the folder named by the current time and the suffix; a file of that name
     * left over is deleted.
     */
    public static File createTimestampFile(File dir, String suffix) {
        dir.mkdirs();
        File file = new File(dir, IdGenerator.nextId() + suffix);
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    public static long totalSize(File[] files) {
        long size = 0;
        for (File file : files) {
            if (file != null) {
                size += FileUtils.getFilesSize(file);
            }
        }
        return size;
    }

    /** Makes the folder if it is missing; true when it is there and writable. */
    public static boolean ensureWritableDir(File dir) {
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    public static File pickCacheDir(Context context) {
        return getAvailableCacheDir(context);
    }

    /**
     * Where the video proxy keeps the photo's video: its id and the URL's extension.
     */
    public static File getCacheFile(String url, String photoId) {
        return GifshowApplication.getVideoProxy().getCachedFile(photoId + StringUtils.getUrlExtension(url).toLowerCase(Locale.US));
    }
}
