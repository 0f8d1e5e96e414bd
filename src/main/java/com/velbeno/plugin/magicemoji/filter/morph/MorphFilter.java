package com.velbeno.plugin.magicemoji.filter.morph;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The morph (face distortion) pass: the frame is drawn into its framebuffer, distorted there, and
 * textureId holds the result. The framebuffer and the warp need the GL renderer this build does
 * not have, so this is a plain stand-in: textureId stays the one it was given (none, -1) and
 * the passes change nothing.
 */
public class MorphFilter extends GPUImageFilter {
    public int textureId = -1;
    protected int width;
    protected int height;
    private String paintPath;

    public MorphFilter() {
    }

    public MorphFilter(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void bindFramebuffer() {
    }

    public void clearFramebuffer() {
    }

    public void distort(boolean toFramebuffer) {
    }

    /** Loads the strokes saved at path (MagicEmojiPaintHandler). */
    public void load(String path) {
        paintPath = path;
    }

    public void release() {
        textureId = -1;
    }
}
