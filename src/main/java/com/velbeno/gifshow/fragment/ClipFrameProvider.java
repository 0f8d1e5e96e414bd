/*
 * Gives the video trimmer the clip's frames and length: the frame count comes from the fragment's
 * media, the duration is that count times the fragment's position value, and getFrame decodes one
 * frame at full size, then scales it to the size asked for.
 */
package com.velbeno.gifshow.fragment;

import android.graphics.Bitmap;

import com.velbeno.gifshow.widget.trimvideo.VideoTrimmer;

/** The clip panel's frames: those of its media, each lasting position milliseconds. */
final class ClipFrameProvider implements VideoTrimmer.FrameProvider {
    final ClipFragment fragment;

    ClipFrameProvider(ClipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getFrameCount() {
        return fragment.media == null ? 0 : fragment.media.getFrameCount();
    }

    @Override
    public int getDuration() {
        // With 20 frames and position 100 this gives 2000 ms; with no media it gives 0.
        return getFrameCount() * fragment.position;
    }

    @Override
    public Bitmap getFrame(int index, int width, int height) {
        Bitmap frame = Bitmap.createBitmap(fragment.media.getWidth(), fragment.media.getHeight(), Bitmap.Config.ARGB_8888);
        // On a failed read the full-size bitmap is recycled and null is returned.
        if (!fragment.media.readFrame(index, frame)) {
            frame.recycle();
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
        // createScaledBitmap may return the same bitmap when the size already matches, so the
        // source is recycled only when a new one was made.
        if (scaled != frame) {
            frame.recycle();
        }
        return scaled;
    }
}
