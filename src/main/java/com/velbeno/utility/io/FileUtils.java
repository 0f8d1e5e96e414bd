package com.velbeno.utility.io;

import android.os.StatFs;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

/**
 * File helpers: those of commons-io's FileUtils, which this one hands on to, and the app's own
 * (new files in its folders, kinds of media, sizes).
 */
public class FileUtils extends org.apache.commons.io.FileUtils {
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "webp", "bmp"};
    private static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mov", "mkv", "webm", "avi", "m4v"};
    public static final java.nio.charset.Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    public static void closeQuietly(Closeable closeable) {
        IoUtils.closeQuietly(closeable);
    }

    public static void copyFile(String src, String dest) throws IOException {
        copyFile(new File(src), new File(dest));
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes what the folder holds; what can't be deleted stays.
     */
    public static void cleanDirectory(File dir) {
        deleteContents(dir);
    }

    public static boolean delete(String path) {
        return path != null && deleteQuietly(new File(path));
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static boolean delete(File file) {
        return deleteQuietly(file);
    }

    public static boolean deleteFile(File file) {
        return deleteQuietly(file);
    }

    /**
     * Deletes the folder with all it holds; what can't be deleted stays.
     */
    public static void deleteDirectory(File dir) {
        deleteQuietly(dir);
    }

    public static boolean deleteRecursively(File file) {
        return deleteQuietly(file);
    }

    /**
     * Deletes what the folder holds and keeps the folder.
     */
    public static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteQuietly(child);
            }
        }
    }

    /**
     * The child folder of that name, made when missing.
     */
    public static File getChildDir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir;
    }

    public static File newFile(File dir, String name) {
        dir.mkdirs();
        return new File(dir, name);
    }

    public static File getFileWithExtension(File dir, String name, String extension) {
        return newFile(dir, name + extension);
    }

    /**
     * A file name in the folder that no file holds yet, from the time and a counter.
     */
    public static File newTempFile(File dir, String suffix) {
        dir.mkdirs();
        long time = System.currentTimeMillis();
        File file;
        int i = 0;
        do {
            file = new File(dir, time + (i == 0 ? "" : "_" + i) + suffix);
            i++;
        } while (file.exists());
        return file;
    }

    /** Both callers write a JPEG into it, so it is named as one. */
    public static File newTempFile(File dir) {
        return newTempFile(dir, ".jpg");
    }

    public static File newJpgFile(File dir) {
        return newTempFile(dir, ".jpg");
    }

    public static File createTempFile(File dir, String suffix) {
        return newTempFile(dir, suffix);
    }

    public static File createTempImageFile(File dir) {
        return newJpgFile(dir);
    }

    public static String readToString(File file) throws IOException {
        return readFileToString(file, StandardCharsets.UTF_8);
    }

    public static void writeToFile(File file, String text) throws IOException {
        writeStringToFile(file, text, StandardCharsets.UTF_8);
    }

    public static void writeString(File file, String text) throws IOException {
        writeToFile(file, text);
    }

    /**
     * The total size of the files, folders counted with all they hold.
     */
    public static long getFilesSize(File... files) {
        long size = 0;
        for (File file : files) {
            if (file.isDirectory()) {
                size += sizeOfDirectory(file);
            } else if (file.exists()) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Bytes free for the app on the file system that holds the path.
     */
    public static long getFreeSpace(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return new File(path).getUsableSpace();
        }
    }

    public static long getAvailableSize(String path) {
        File file = new File(path);
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        return file == null ? 0 : getFreeSpace(file.getPath());
    }

    /**
     * A size as "12.3 MB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = -1;
        do {
            size /= 1024;
            unit++;
        } while (size >= 1024 && unit < units.length - 1);
        return new DecimalFormat("0.#").format(size) + " " + units[unit];
    }

    public static String getFileExtension(String path) {
        return com.velbeno.utility.StringUtils.getFileExtension(path);
    }

    /**
     * The last part of a URL's or a path's name, without query.
     */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static boolean hasExtension(String path, String[] extensions) {
        String type = com.velbeno.utility.StringUtils.getFileType(path);
        for (String extension : extensions) {
            if (extension.equals(type)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isImage(String path) {
        return hasExtension(path, IMAGE_EXTENSIONS);
    }

    public static boolean isImage(File file) {
        return file != null && isImage(file.getPath());
    }

    public static boolean isImageFile(File file) {
        return isImage(file);
    }

    public static boolean isVideoFile(String path) {
        return hasExtension(path, VIDEO_EXTENSIONS);
    }

    /**
     * 1 for a video, 2 for an image, 0 for anything else.
     */
    public static int getMediaType(String path) {
        return isVideoFile(path) ? 1 : isImage(path) ? 2 : 0;
    }

    /**
     * A path that is left out of a later upload: none given, or no such file any more.
     */
    public static boolean isExcludedPath(String path) {
        return path == null || path.isEmpty() || !new File(path).exists();
    }
}
