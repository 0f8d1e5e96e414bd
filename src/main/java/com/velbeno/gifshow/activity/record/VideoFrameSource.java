/*
 * Supplies video frames through MediaDecoder. Every method locks the instance, so replacing or
 * releasing the decoder cannot overlap a read. Without a decoder, reads return false and sizes
 * return 0.
 */
package com.velbeno.gifshow.activity.record;

import android.graphics.Bitmap;

import com.velbeno.gifshow.media.MediaDecoder;
import com.velbeno.plugin.magicemoji.util.FrameSource;

import java.io.File;
import java.io.IOException;

public final class VideoFrameSource implements FrameSource {
    private MediaDecoder decoder;

    @Override
    public final synchronized void setDataSource(File file) {
        try {
            // The previous decoder is closed and nulled first, so if opening the new file throws
            // IOException, the source is left empty.
            if (this.decoder != null) {
                this.decoder.close();
                this.decoder = null;
            }
            this.decoder = new MediaDecoder(file, 0, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final synchronized boolean readFrameInto(Bitmap bitmap) {
        return this.decoder != null ? this.decoder.readNextBitmap(bitmap) : false;
    }

    @Override
    public final synchronized void setTimestamp(long time) {
        if (this.decoder != null) {
            // Without a decoder, a seek does nothing.
            this.decoder.seekTo(time);
        }
    }

    @Override
    public final synchronized int getWidth() {
        return this.decoder != null ? this.decoder.getVideoWidth() : 0;
    }

    @Override
    public final synchronized int getHeight() {
        return this.decoder != null ? this.decoder.getVideoHeight() : 0;
    }

    @Override
    public final synchronized void release() {
        // A second call finds null and does nothing.
        if (this.decoder != null) {
            this.decoder.close();
            this.decoder = null;
        }
    }
}
