package com.velbeno.utility.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * The Uri under which another app reads or writes one of our files.
 */
public final class FileUriUtils {
    private FileUriUtils() {
    }

    /**
     * The file's Uri; the intent that carries it, if any, is let to read and write it.
     */
    public static Uri getUriForFile(Context context, File file, Intent intent) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return Uri.fromFile(file);
    }
}
