/*
 * Composes each output frame from two FrameBuffers: every frame is cleared to black, then each
 * clip's chosen frame is drawn into one half of it. Each clip has its own index list, so
 * reversing, swapping or editing one clip's timing leaves the other alone. The player calls
 * getFrameCount and drawFrame, while editing calls such as swap, reverse and setFrameIndexes can
 * come from another thread. Most of these methods lock on the same instance, and release frees
 * both clips and the scratch bitmap.
 */
package com.velbeno.gifshow.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.media.player.BufferPlayerView;

/**
 * The joint screen's video: two clips side by side, the first on the left half and the second on
 * the right until they are swapped. Each clip plays its own list of frame indexes (frames may be
 * repeated, dropped or reversed); the shorter list holds its last frame.
 */
public class ComposedVideo implements BufferPlayerView.FrameSource {
    public final FrameBuffer firstClip;
    public final FrameBuffer secondClip;
    private final int width;
    private final int height;
    /**
     * Starts as 0..n-1 for its clip; each entry is the clip frame shown at that output position.
     */
    private int[] firstIndexes;
    private int[] secondIndexes;
    private boolean swapped;
    /**
     * Scratch bitmap that one clip frame is read into before it is scaled onto its half; made on
     * the first draw.
     */
    private Bitmap half;

    public ComposedVideo(FrameBuffer firstClip, FrameBuffer secondClip, int width, int height) {
        this.firstClip = firstClip;
        this.secondClip = secondClip;
        this.width = width;
        this.height = height;
        firstIndexes = allFrames(firstClip);
        secondIndexes = allFrames(secondClip);
    }

    private static int[] allFrames(FrameBuffer clip) {
        int[] indexes = new int[clip.getFrameCount()];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = i;
        }
        return indexes;
    }

    /**
     * Any clip other than firstClip gets the second list. The array itself is returned, not a
     * copy.
     */
    public synchronized int[] getFrameIndexes(FrameBuffer clip) {
        return clip == firstClip ? firstIndexes : secondIndexes;
    }

    public synchronized void setFrameIndexes(FrameBuffer clip, int[] indexes) {
        if (clip == firstClip) {
            firstIndexes = indexes;
        } else {
            secondIndexes = indexes;
        }
    }

    /**
     * Only flips which clip is drawn on which side; the index lists stay with their clips.
     */
    public synchronized void swap() {
        swapped = !swapped;
    }

    public boolean isSwapped() {
        return swapped;
    }

    /** Plays the clip now on the left backwards (or forwards again). */
    public void reverseLeft() {
        reverse(swapped ? secondClip : firstClip);
    }

    public void reverseRight() {
        reverse(swapped ? firstClip : secondClip);
    }

    /**
     * Builds a new array rather than reversing in place, so an array handed out earlier by
     * getFrameIndexes keeps its order; {0,1,2,3} becomes {3,2,1,0}.
     */
    private synchronized void reverse(FrameBuffer clip) {
        int[] indexes = getFrameIndexes(clip);
        int[] reversed = new int[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            reversed[i] = indexes[indexes.length - 1 - i];
        }
        setFrameIndexes(clip, reversed);
    }

    @Override
    public synchronized int getFrameCount() {
        // The longer list sets the length; for lists of 5 and 8 the video has 8 frames.
        return Math.max(firstIndexes.length, secondIndexes.length);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public synchronized boolean drawFrame(int index, Bitmap bitmap) {
        // Sized once, from the first bitmap drawn into; the max keeps a one-pixel-wide target from
        // giving a zero width.
        if (half == null) {
            half = Bitmap.createBitmap(Math.max(1, bitmap.getWidth() / 2), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        boolean drawn = drawHalf(canvas, swapped ? secondClip : firstClip, index, 0);
        // The right half starts at half's width; with a 641-pixel target, half is 320 wide, the
        // right clip covers 320..640 and the last column stays black.
        drawn |= drawHalf(canvas, swapped ? firstClip : secondClip, index, half.getWidth());
        return drawn;
    }

    private boolean drawHalf(Canvas canvas, FrameBuffer clip, int index, int left) {
        int[] indexes = getFrameIndexes(clip);
        // The index is clamped to the list, so the shorter clip holds its last frame: index 7 on a
        // 5-entry list reads indexes[4]. An empty list or a failed read leaves that half black.
        if (indexes.length == 0 || !clip.readFrameInto(indexes[Math.min(index, indexes.length - 1)], half)) {
            return false;
        }
        canvas.drawBitmap(half, null, new Rect(left, 0, left + half.getWidth(), half.getHeight()), null);
        return true;
    }

    /**
     * Releases both clips as well, so they must not be used after this.
     */
    public synchronized void release() {
        firstClip.release();
        secondClip.release();
        if (half != null) {
            half.recycle();
            half = null;
        }
    }
}
