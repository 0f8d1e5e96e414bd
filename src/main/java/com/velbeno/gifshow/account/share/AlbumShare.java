/*
 * Copies the shared file into the public Pictures folder under its own name, then broadcasts a
 * media scan of the copy. Photos and videos both arrive through the one shareMedia, since
 * PhotoShareable and VideoShareable declare the same method. Success or an IOException goes to the
 * listener, when one is given, with an empty map.
 */
package com.velbeno.gifshow.account.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.shareable.PhotoShareable;
import com.velbeno.gifshow.account.shareable.VideoShareable;
import com.velbeno.gifshow.activity.GifshowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * "Shares" a work into the phone's album: the file is copied to the public pictures folder and the
 * media scanner is told.
 */
public final class AlbumShare extends SharePlatform implements PhotoShareable, VideoShareable {
    public AlbumShare(GifshowActivity gifshowActivity) {
        super(gifshowActivity);
    }

    @Override
    public final String getPlatformName() {
        return "album";
    }

    @Override
    public final String getShareUrl() {
        return "album";
    }

    @Override
    public final String getThumbnailUrl() {
        return "Album";
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final boolean isImageOnly() {
        return true;
    }

    @Override
    public final void shareMedia(PhotoShareParams params, ShareListener listener) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A file of the same name already in the folder is overwritten, because FileOutputStream
        // truncates it.
        File target = new File(dir, params.imageFile.getName());
        try {
            // The result of mkdirs() is not checked; if the folder cannot be made, opening the
            // FileOutputStream throws and the error path runs.
            dir.mkdirs();
            // Try-with-resources closes both streams, even when the copy throws, before the scan
            // is asked for.
            try (InputStream in = new FileInputStream(params.imageFile); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of file. For example, a 20000-byte file is copied in
                // chunks of 8192, 8192 and 3616 bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // The scan is requested only after the copy has finished and both streams are closed.
            this.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
            if (listener != null) {
                listener.onSuccess(this, new HashMap<String, Object>());
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(e, new HashMap<String, Object>());
            }
        }
    }
}
