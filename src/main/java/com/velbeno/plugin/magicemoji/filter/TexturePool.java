/*
 * Holds a fixed number of RGBA textures at the output size plus one shared framebuffer. resize
 * allocates them, begin binds the framebuffer, attachTexture picks the target texture, and end
 * returns drawing to the default framebuffer 0. Each call issues GL commands, so a current GL
 * context is needed.
 */
package com.velbeno.plugin.magicemoji.filter;

import android.opengl.GLES20;

/**
 * Offscreen textures of the output size with one framebuffer: between begin() and end() drawing
 * goes into the texture attached with attachTexture.
 */
final class TexturePool {
    final int[] textures;
    private final int[] frameBuffer = new int[1];
    private int width;
    private int height;

    TexturePool(int count) {
        textures = new int[count];
    }

    void resize(int width, int height) {
        // Same size keeps the existing textures; for example, resize(720, 1280) called twice
        // allocates only once.
        if (width == this.width && height == this.height) {
            return;
        }
        // Frees the old set before generating new ones; on the first call width is 0, so release
        // does nothing.
        release();
        this.width = width;
        this.height = height;
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glGenTextures(textures.length, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            // Null data only reserves storage, so contents stay undefined until drawn into or
            // cleared.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    void begin() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
    }

    /** Draws go into texture index from now on; clear empties it first. */
    void attachTexture(int index, boolean clear) {
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textures[index], 0);
        if (clear) {
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }

    void end() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    void release() {
        // Width 0 marks that nothing is allocated, so repeated release calls do nothing.
        if (width != 0) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            width = 0;
            height = 0;
        }
    }
}
