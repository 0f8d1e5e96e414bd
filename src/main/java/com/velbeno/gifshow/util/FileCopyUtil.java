package com.velbeno.gifshow.util;

import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * The file helpers of com.velbeno.utility.io.FileUtils, which this one takes over, with a copy
 * that reports failure instead of throwing.
 */
public class FileCopyUtil extends FileUtils {
    public static boolean exists(String path) {
        return fileExists(path);
    }

    public static boolean copy(File src, File dest) {
        try {
            copyFile(src, dest);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
