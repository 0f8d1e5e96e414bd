// Stand-in for the IM SDK's file helpers (com.kwai.chat.components.utils.FileUtils).
package com.kwai.chat.components.utils;

public class FileUtils {
    /** The part of the path after the last '/'; null for null. */
    public static String getFileName(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** What follows the last '.' of the name at the end of the path; "" when it has none. */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
