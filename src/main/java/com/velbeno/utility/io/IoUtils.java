package com.velbeno.utility.io;

import android.app.AppGlobals;
import android.content.Context;

import org.apache.commons.io.IOUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Stream helpers: those of commons-io's IOUtils, which this one hands on to, and reading the
 * app's own raw resources and assets by name.
 */
public class IoUtils extends IOUtils {
    /**
     * Closes the object where it is Closeable; anything else is left alone.
     */
    public static void closeQuietly(Object object) {
        if (object instanceof Closeable) {
            closeQuietly((Closeable) object);
        }
    }

    public static String readString(Reader reader) throws IOException {
        try {
            return IOUtils.toString(reader);
        } finally {
            closeQuietly(reader);
        }
    }

    public static String readFully(Reader reader) throws IOException {
        return readString(reader);
    }

    public static List<String> readLines(File file) throws IOException {
        return org.apache.commons.io.FileUtils.readLines(file, StandardCharsets.UTF_8);
    }

    /**
     * The text of the raw resource of that name (res/raw/name.*).
     */
    public static String readToString(String rawName) throws IOException {
        Context context = AppGlobals.getInitialApplication();
        int id = context.getResources().getIdentifier(rawName, "raw", context.getPackageName());
        if (id == 0) {
            throw new IOException("no raw resource " + rawName);
        }
        return readString(new InputStreamReader(context.getResources().openRawResource(id), StandardCharsets.UTF_8));
    }

    public static String readText(String rawName) throws IOException {
        return readToString(rawName);
    }

    /**
     * The lines of an asset (src/main/assets/path).
     */
    public static List<String> readAssetLines(String path) throws IOException {
        InputStream in = AppGlobals.getInitialApplication().getAssets().open(path);
        try {
            return IOUtils.readLines(in, StandardCharsets.UTF_8);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Copies the file; false when it could not.
     */
    public static boolean copyFile(File src, File dest) {
        try {
            org.apache.commons.io.FileUtils.copyFile(src, dest);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean delete(String path) {
        return path != null && org.apache.commons.io.FileUtils.deleteQuietly(new File(path));
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    /**
     * The extension of a URL's path with its dot (".jpg"), or "".
     */
    public static String getExtension(String url) {
        return com.velbeno.utility.StringUtils.getUrlExtension(url);
    }
}
