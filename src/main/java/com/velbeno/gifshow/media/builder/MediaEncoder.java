package com.velbeno.gifshow.media.builder;

import android.graphics.Bitmap;

import com.velbeno.gifshow.media.EncodeStatsReporter;
import com.velbeno.gifshow.media.VideoTaskParams;
import com.velbeno.gifshow.media.player.BufferPlayerView;
import com.velbeno.gifshow.util.EncodeSizeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the native x264 encoder that turns a recorded frame buffer into a video (no
 * encoder library is shipped): the buffer's frames in the clip range, one each encode delay, drawn
 * as the preview draws them (DecoratorBuffer: the kept frames with the edits), are written as a
 * Motion JPEG AVI under the output's name, which the cover loader and the upload take as they
 * take the .mp4. The sound is not written: the audio handed over is compressed (a clip's
 * or a song's) and no decoder ships. Each frame written is told to the output's progress
 * listener, which may stop the encode; a frame that cannot be read fails it.
 */
public final class MediaEncoder {
    public final VideoTaskParams params;
    private final EncodeStatsReporter reporter;

    public MediaEncoder(VideoTaskParams task, EncodeStatsReporter reporter) {
        this.params = task;
        this.reporter = reporter;
    }

    public boolean encode() {
        long start = System.currentTimeMillis();
        OutputBuilder out = params.builder;
        BufferPlayerView.FrameSource frames = params.frameBuffer;
        int delay = Math.max(1, EncodeSizeUtils.getEncodeDelay());
        int first = (int) Math.min(frames.getFrameCount(), out.clipStart / delay);
        int last = out.clipEnd > out.clipStart ? (int) Math.min(frames.getFrameCount(), (out.clipEnd + delay - 1) / delay) : frames.getFrameCount();
        Bitmap frame = Bitmap.createBitmap(out.width > 0 ? out.width : frames.getWidth(), out.height > 0 ? out.height : frames.getHeight(), Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream movi = new ByteArrayOutputStream();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        String failure = first < last ? null : "no frames";
        try {
            movi.write(bytes("movi"));
            for (int i = first; i < last; i++) {
                if (!frames.drawFrame(i, frame)) {
                    failure = "frame " + i + " unreadable";
                    break;
                }
                jpeg.reset();
                if (!frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg)) {
                    throw new IOException("Bitmap compression failed");
                }
                chunk(movi, "00dc", jpeg.toByteArray());
                if (out.progressListener != null && out.progressListener.onProgress(i - first + 1, last - first)) {
                    reporter.reportCancel(params, System.currentTimeMillis() - start);
                    return false;
                }
            }
            if (failure == null) {
                write(out.outputFile, movi, frame.getWidth(), frame.getHeight(), delay, last - first);
            }
        } catch (IOException e) {
            failure = e.toString();
        }
        if (failure != null) {
            reporter.reportFailure(params, failure, System.currentTimeMillis() - start);
            return false;
        }
        params.outputFile = out.outputFile;
        long durationMs = (last - first) * (long) delay;
        reporter.reportSuccess(params, out.outputFile.length() * 8f / 1024f / (durationMs / 1000f), durationMs, System.currentTimeMillis() - start);
        return true;
    }

    /** The AVI: its header list (the main header and the video stream's), then the frames' chunks in movi. */
    private static void write(File output, ByteArrayOutputStream movi, int width, int height, int delay, int frames) throws IOException {
        ByteArrayOutputStream hdrl = new ByteArrayOutputStream();
        hdrl.write(bytes("hdrl"));
        chunk(hdrl, "avih", le(56).putInt(delay * 1000).putInt(0).putInt(0).putInt(0).putInt(frames).putInt(0).putInt(1).putInt(0)
            .putInt(width).putInt(height).array());
        byte[] header = le(56).put(bytes("vids")).put(bytes("MJPG")).putInt(0).putInt(0).putInt(0).putInt(delay).putInt(1000).putInt(0)
            .putInt(frames).putInt(0).putInt(-1).putInt(0).putShort((short) 0).putShort((short) 0).putShort((short) width).putShort((short) height).array();
        byte[] format = le(40).putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 24).put(bytes("MJPG"))
            .putInt(width * height * 3).array();
        ByteArrayOutputStream strl = new ByteArrayOutputStream();
        strl.write(bytes("strl"));
        chunk(strl, "strh", header);
        chunk(strl, "strf", format);
        chunk(hdrl, "LIST", strl.toByteArray());
        ByteArrayOutputStream avi = new ByteArrayOutputStream();
        avi.write(bytes("AVI "));
        chunk(avi, "LIST", hdrl.toByteArray());
        chunk(avi, "LIST", movi.toByteArray());
        try (OutputStream file = new FileOutputStream(output)) {
            chunk(file, "RIFF", avi.toByteArray());
        }
    }

    /** A RIFF chunk: its id, length and data, padded to an even length. */
    private static void chunk(OutputStream out, String id, byte[] data) throws IOException {
        out.write(le(8).put(bytes(id)).putInt(data.length).array());
        out.write(data);
        if ((data.length & 1) == 1) {
            out.write(0);
        }
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] bytes(String fourcc) {
        return fourcc.getBytes(StandardCharsets.US_ASCII);
    }
}
