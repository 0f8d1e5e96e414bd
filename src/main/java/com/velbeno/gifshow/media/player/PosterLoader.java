package com.velbeno.gifshow.media.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.velbeno.plugin.media.player.PhotoVideoPlayerView;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Plays one local video in a picker's player: decodes its poster off the main thread, then shows
 * the poster at the video's aspect ratio and starts the file. A cancelled loader touches nothing.
 */
public final class PosterLoader extends Thread {
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final File file;
    final Activity activity;
    final PhotoVideoPlayerView player;

    public PosterLoader(Activity activity, PhotoVideoPlayerView player, File file) {
        this.activity = activity;
        this.player = player;
        this.file = file;
    }

    public final void cancel() {
        cancelled.set(true);
    }

    @Override
    public final void run() {
        final Bitmap poster = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
        if (cancelled.get() || activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cancelled.get()) {
                    return;
                }
                if (poster != null) {
                    player.setRatio((float) poster.getWidth() / poster.getHeight());
                    player.setPosterDrawable(new BitmapDrawable(activity.getResources(), poster));
                }
                player.setVideoFile(file);
            }
        });
    }
}
