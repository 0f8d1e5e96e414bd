package com.velbeno.gifshow.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * The frames of a clip kept in a file (".bfr") so that the editor can show any of them without
 * decoding the video again: a header ("BFR1", width, height, frame count), then each frame as
 * ARGB_8888 pixels. appendFrame adds at the end; readFrameInto draws a frame into a bitmap of any
 * size, scaled when the sizes differ.
 */
public class FrameBuffer implements Closeable {
    private static final int MAGIC = 0x42465231;
    private static final int HEADER_SIZE = 16;

    /** Told after each appended frame how many of the expected ones are in. */
    public interface ProgressListener {
        void onProgress(int appended, int expected);
    }

    private final File file;
    private final int width;
    private final int height;
    private final int expectedFrames;
    private int frameCount;
    private RandomAccessFile data;
    private ProgressListener progressListener;

    private FrameBuffer(File file, RandomAccessFile data, int width, int height, int frameCount, int expectedFrames) {
        this.file = file;
        this.data = data;
        this.width = width;
        this.height = height;
        this.frameCount = frameCount;
        this.expectedFrames = expectedFrames;
    }

    /** A new, empty buffer of frames of the given size; expectedFrames only feeds the progress. */
    public static FrameBuffer create(File file, int width, int height, int expectedFrames) throws IOException {
        RandomAccessFile data = new RandomAccessFile(file, "rw");
        data.setLength(0);
        data.writeInt(MAGIC);
        data.writeInt(width);
        data.writeInt(height);
        data.writeInt(0);
        return new FrameBuffer(file, data, width, height, 0, expectedFrames);
    }

    /** The buffer kept at path; throws IOException when the file is not one. */
    public static FrameBuffer open(String path) throws IOException {
        File file = new File(path);
        RandomAccessFile data = new RandomAccessFile(file, "rw");
        try {
            if (data.length() < HEADER_SIZE || data.readInt() != MAGIC) {
                throw new IOException("not a frame buffer: " + path);
            }
            int width = data.readInt();
            int height = data.readInt();
            int frameCount = data.readInt();
            return new FrameBuffer(file, data, width, height, frameCount, frameCount);
        } catch (IOException e) {
            data.close();
            throw e;
        }
    }

    public static FrameBuffer open(File file) throws IOException {
        return open(file.getPath());
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final synchronized int getFrameCount() {
        return frameCount;
    }

    public final File getFile() {
        return file;
    }

    public final void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    private int frameBytes() {
        return width * height * 4;
    }

    /** Adds the bitmap, scaled to the buffer's size when it differs; false when it cannot be written. */
    public final synchronized boolean appendFrame(Bitmap bitmap) {
        if (data == null || bitmap == null) {
            return false;
        }
        Bitmap frame = bitmap;
        if (bitmap.getWidth() != width || bitmap.getHeight() != height || bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(frame).drawBitmap(bitmap, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        ByteBuffer pixels = ByteBuffer.allocate(frameBytes());
        frame.copyPixelsToBuffer(pixels);
        try {
            data.seek(HEADER_SIZE + (long) frameCount * frameBytes());
            data.write(pixels.array());
            frameCount++;
            data.seek(12);
            data.writeInt(frameCount);
        } catch (IOException e) {
            return false;
        }
        if (progressListener != null) {
            progressListener.onProgress(frameCount, expectedFrames);
        }
        return true;
    }

    /** Draws frame index into the bitmap; false when there is no such frame or it cannot be read. */
    public final synchronized boolean readFrameInto(int index, Bitmap bitmap) {
        if (data == null || bitmap == null || index < 0 || index >= frameCount) {
            return false;
        }
        byte[] pixels = new byte[frameBytes()];
        try {
            data.seek(HEADER_SIZE + (long) index * frameBytes());
            data.readFully(pixels);
        } catch (IOException e) {
            return false;
        }
        Bitmap frame = bitmap.getWidth() == width && bitmap.getHeight() == height && bitmap.isMutable()
            && bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        if (frame != bitmap) {
            new Canvas(bitmap).drawBitmap(frame, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return true;
    }

    public final boolean getFrame(int index, Bitmap bitmap) {
        return readFrameInto(index, bitmap);
    }

    public final boolean readFrame(int index, Bitmap bitmap) {
        return readFrameInto(index, bitmap);
    }

    @Override
    public final synchronized void close() {
        if (data != null) {
            try {
                data.close();
            } catch (IOException e) {
                // Nothing is left to write.
            }
            data = null;
        }
    }

    /** Closes the buffer; its file stays. */
    public final void release() {
        close();
    }

    /** Closes the buffer and deletes its file. */
    public final void destroy() {
        close();
        file.delete();
    }

    public final void deleteFiles() {
        destroy();
    }
}
