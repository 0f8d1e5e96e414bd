/*
 * Writes a Drawable's bitmap to a file path and reports the outcome as a single Boolean on the
 * emitter. Only a BitmapDrawable with a bitmap can be saved; the format comes from the path,
 * compression uses quality 85, and a successful save tells the media scanner about the file. Every
 * outcome, exceptions included, ends in exactly one onNext, and neither onComplete nor onError is
 * ever called.
 */
package com.velbeno.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.velbeno.utility.StringUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.utility.io.IoUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.FileOutputStream;
import java.io.IOException;

final class SaveBitmapOnSubscribe implements ObservableOnSubscribe<Boolean> {
    final Context context;
    final Drawable drawable;
    final String path;

    SaveBitmapOnSubscribe(Drawable drawable, String path, Context context) {
        this.drawable = drawable;
        this.path = path;
        this.context = context;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> emitter) {
        FileOutputStream fos;
        try {
            Bitmap bitmap;
            if (this.drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) this.drawable).getBitmap();
            } else {
                bitmap = null;
            }
            if (bitmap != null) {
                Bitmap.CompressFormat format;
                // The format is chosen by name: a JPEG name gives JPEG, a path ending in png gives
                // PNG, and anything else, such as photo.webp, throws and is reported as false.
                if (MediaFileUtils.isJpegName(this.path)) {
                    format = Bitmap.CompressFormat.JPEG;
                } else {
                    if (!StringUtils.endsWithAny(this.path, new String[]{"png"})) {
                        throw new IOException("Unknown file extension");
                    }
                    format = Bitmap.CompressFormat.PNG;
                }
                fos = new FileOutputStream(this.path);
                boolean saved;
                try {
                    saved = bitmap.compress(format, 85, fos);
                } finally {
                    // The stream is closed before the compress result is checked, so a failed
                    // compress does not leave it open.
                    IoUtils.closeQuietly(fos);
                }
                if (!saved) {
                    throw new IOException("Bitmap compression failed");
                }
                this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + this.path)));
                emitter.onNext(Boolean.valueOf(true));
            } else {
                emitter.onNext(Boolean.valueOf(false));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            emitter.onNext(Boolean.valueOf(false));
        }
    }
}
