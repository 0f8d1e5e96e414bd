package com.velbeno.utility.io;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

/**
 * Another name of FileUtils, with the copy and reader forms its callers use.
 */
public class FileUtil extends FileUtils {
    /**
     * Copies the file; a failure is logged, not thrown.
     */
    public static void copyFile(File src, File dest) {
        try {
            FileUtils.copyFile(src, dest);
        } catch (IOException e) {
            android.util.Log.w("FileUtil", "copy " + src + " to " + dest, e);
        }
    }

    public static String read(Reader reader) throws IOException {
        return IoUtils.readString(reader);
    }

    public static String readAll(Reader reader) throws IOException {
        return IoUtils.readString(reader);
    }
}
