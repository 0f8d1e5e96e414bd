package com.velbeno.gifshow.media.builder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stands in for the native AAC (.m4a) encoder of the "videoprocessor" library, which is not
 * shipped: the 16-bit PCM, mono at SAMPLE_RATE, is kept as a WAV file, which the players read as
 * they would the .m4a. finish completes the file, release drops it unfinished.
 */
public class AudioProcessor {
    public static final int SAMPLE_RATE = 44100;
    public static final int CHANNELS = 1;
    private static final int HEADER_SIZE = 44;

    public final File outputFile;
    private RandomAccessFile data;

    public AudioProcessor(File outputFile) throws IOException {
        this.outputFile = outputFile;
        data = new RandomAccessFile(outputFile, "rw");
        data.setLength(0);
        data.write(new byte[HEADER_SIZE]);
    }

    /** Appends length bytes of PCM; does nothing once finished or released. */
    public final synchronized void append(byte[] pcm, int length) {
        if (data != null) {
            try {
                data.write(pcm, 0, length);
            } catch (IOException e) {
                release();
            }
        }
    }

    public final synchronized void finish() throws IOException {
        if (data == null) {
            throw new IOException("cannot finish " + outputFile);
        }
        int size = (int) data.length() - HEADER_SIZE;
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16)
            .putShort((short) 1).putShort((short) CHANNELS).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2 * CHANNELS)
            .putShort((short) (2 * CHANNELS)).putShort((short) 16).put("data".getBytes()).putInt(size);
        data.seek(0);
        data.write(header.array());
        release();
    }

    public final synchronized void release() {
        if (data != null) {
            try {
                data.close();
            } catch (IOException ignored) {
            }
            data = null;
        }
    }
}
