/*
 * True only for an existing file smaller than 150 MiB: a file of exactly 157286400 bytes returns
 * false, and so does a missing path.
 */
package com.velbeno.gifshow.util;

import java.io.File;

public final class FileSizeUtil {
    public static boolean isWithinSizeLimit(String filePath){
        File file = new File(filePath);
        if (file.exists() && file.length() < 150 * 1024 * 1024) {
            return true;
        }
        return false;
    }
}
