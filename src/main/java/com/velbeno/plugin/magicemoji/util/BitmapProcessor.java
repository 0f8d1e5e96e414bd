/*
 * Runs face detection once on a still bitmap and hands the result to the caller's callback. The
 * detector is created on first use and kept for later calls. Each call copies the pixels into a
 * byte array and installs a listener that forwards the result and pauses the detector. It then
 * resumes the detector and runs detect.
 */
package com.velbeno.plugin.magicemoji.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.velbeno.gifshow.magicemoji.callback.EmojiImageCallback;
import com.velbeno.gifshow.magicemoji.model.FaceData2;

import java.nio.ByteBuffer;

public final class BitmapProcessor {
    private Context context;
    public Bitmap bitmap;
    com.velbeno.plugin.magicemoji.detector.FaceDetector processor;
    public org.wysaid.f.d renderer;

    public BitmapProcessor(Context context) {
        this.context = context;
    }

    public final void process(Bitmap bitmap, final EmojiImageCallback callback) {
        this.bitmap = bitmap;
        if (this.processor == null) {
            this.processor = new com.velbeno.plugin.magicemoji.detector.FaceppDetector(this.context);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Sized at 4 bytes per pixel, as for ARGB_8888: a 640x480 bitmap needs 1,228,800 bytes.
        ByteBuffer buffer = ByteBuffer.allocate((width * height) * 4);
        bitmap.copyPixelsToBuffer(buffer);
        buffer.position(0);
        this.processor.setListener(new EmojiImageCallback() {
            @Override
            public final void onResult(byte[] bytes, FaceData2[] faces) {
                callback.onResult(bytes, faces);
                BitmapProcessor.this.processor.pause();
            }
        });
        this.processor.setInputFormat(width, height);
        ((com.velbeno.plugin.magicemoji.detector.FaceppDetector) this.processor).asyncLoad = false;
        this.processor.resume();
        this.processor.detect(buffer.array(), width, height);
        this.processor.setListener(null);
    }
}
