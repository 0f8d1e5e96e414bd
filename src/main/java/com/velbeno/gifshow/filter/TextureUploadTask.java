/*
 * Uploads up to the first four bitmaps of the owner's list as OpenGL textures and stores their ids
 * in texture0 to texture3. Each bitmap is bound through its own consecutive texture unit. Bitmaps
 * past the fourth are ignored, and slots with no bitmap keep their old ids. The task must run on a
 * thread where a GL context is current.
 */
package com.velbeno.gifshow.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

final class TextureUploadTask implements Runnable {
    final ApiRequest owner;

    TextureUploadTask(ApiRequest apiRequest) {
        this.owner = apiRequest;
    }

    @Override
    public final void run() {
        if (this.owner.bitmaps.size() > 0) {
            GLES20.glActiveTexture(33987);
            this.owner.texture0 = OpenGlUtils.loadTexture(this.owner.bitmaps.get(0), -1, false);
        }
        if (this.owner.bitmaps.size() > 1) {
            GLES20.glActiveTexture(33988);
            this.owner.texture1 = OpenGlUtils.loadTexture(this.owner.bitmaps.get(1), -1, false);
        }
        if (this.owner.bitmaps.size() > 2) {
            GLES20.glActiveTexture(33989);
            this.owner.texture2 = OpenGlUtils.loadTexture(this.owner.bitmaps.get(2), -1, false);
        }
        if (this.owner.bitmaps.size() > 3) {
            GLES20.glActiveTexture(33990);
            this.owner.texture3 = OpenGlUtils.loadTexture(this.owner.bitmaps.get(3), -1, false);
        }
    }
}
