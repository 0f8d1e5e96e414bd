// Stand-in for the IM SDK's file helpers (com.kwai.chat.components.utils.FileUtils).
package com.kwai.chat.components.utils;

public class FileUtils {
    /** The part of the path after the last '/'; null for null. */
    public static String getFileName(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
