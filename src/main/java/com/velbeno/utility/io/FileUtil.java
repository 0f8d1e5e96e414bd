package com.velbeno.utility.io;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

/**
 * Another name of FileUtils, with the path and reader forms its callers use.
 */
public class FileUtil extends FileUtils {
    public static boolean delete(String path) {
        return path != null && deleteQuietly(new File(path));
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static String read(Reader reader) throws IOException {
        return IoUtils.readString(reader);
    }

    public static String readAll(Reader reader) throws IOException {
        return IoUtils.readString(reader);
    }
}
