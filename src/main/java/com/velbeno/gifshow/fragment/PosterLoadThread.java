package com.velbeno.gifshow.fragment;

import android.graphics.Bitmap;

import com.velbeno.gifshow.util.BitmapUtils;
import com.velbeno.gifshow.util.text.MediaReleaser;
import com.velbeno.utility.async.SafeRunnable;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Decodes the poster of a PhotoViewerFragment's video off the main thread and holds the fragment
 * only weakly. Once the poster shows, the fragment is active, and a play asked for earlier starts.
 */
final class PosterLoadThread extends Thread {
    private final WeakReference<PhotoViewerFragment> fragmentRef;
    private final File videoFile;

    PosterLoadThread(PhotoViewerFragment fragment, File videoFile) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.videoFile = videoFile;
    }

    @Override
    public final void run() {
        final Bitmap bitmap = BitmapUtils.decodeBitmap(videoFile);
        final PhotoViewerFragment fragment = fragmentRef.get();
        if (bitmap == null || fragment == null || fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new SafeRunnable() {
            @Override
            protected final void doRun() {
                if (fragment.playerView == null) {
                    bitmap.recycle();
                    return;
                }
                fragment.mediaReleaser = new MediaReleaser(bitmap);
                fragment.playerView.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
                fragment.playerView.setPosterDrawable(fragment.mediaReleaser);
                fragment.active = true;
                if (fragment.pendingPlay) {
                    fragment.pendingPlay = false;
                    boolean wasPaused = fragment.paused;
                    fragment.playVideo();
                    if (wasPaused) {
                        fragment.playerView.pause();
                    }
                }
            }
        });
    }
}
