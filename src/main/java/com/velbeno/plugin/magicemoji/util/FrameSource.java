package com.velbeno.plugin.magicemoji.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Supplies video frames of a fixed size, copied into bitmaps the caller owns.
 */
public interface FrameSource {
    int getHeight();

    int getWidth();

    boolean readFrameInto(Bitmap bitmap);

    void release();

    void setDataSource(File file);

    void setTimestamp(long timestamp);

    public final class MetadataFrameSource implements FrameSource {
        private int duration;
        private int height;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        private long timestamp;
        private int width;

        @Override
        public final void setDataSource(File file) {
            this.retriever.setDataSource(file.getAbsolutePath());
            // The first frame is decoded only to learn the size, then recycled to free its pixels.
            Bitmap frameAtTime = this.retriever.getFrameAtTime();
            this.width = frameAtTime.getWidth();
            this.height = frameAtTime.getHeight();
            frameAtTime.recycle();
            // parseInt throws if this metadata is missing or not numeric.
            this.duration = Integer.parseInt(this.retriever.extractMetadata(9));
        }

        @Override
        public final boolean readFrameInto(Bitmap bitmap) {
            // The frame is copied as mutable ARGB_8888. The buffer is sized from the target
            // bitmap, so the copy throws if the frame is larger than the target. This method
            // always returns true. The timestamp is in ms, as VideoFrameSource takes it.
            Bitmap frameCopy = this.retriever.getFrameAtTime(this.timestamp * 1000).copy(Bitmap.Config.ARGB_8888, true);
            ByteBuffer buffer = ByteBuffer.allocateDirect(bitmap.getRowBytes() * bitmap.getHeight());
            frameCopy.copyPixelsToBuffer(buffer);
            buffer.position(0);
            bitmap.copyPixelsFromBuffer(buffer);
            frameCopy.recycle();
            return true;
        }

        @Override
        public final void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public final int getWidth() {
            return this.width;
        }

        @Override
        public final int getHeight() {
            return this.height;
        }

        @Override
        public final void release() {
            try {
                this.retriever.release();
            } catch (Throwable throwable) {
                // Any failure on release reaches the caller unchecked.
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows any throwable, including checked ones, without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
