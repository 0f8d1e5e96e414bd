package com.velbeno.gifshow.media.builder;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.velbeno.gifshow.media.model.EncodeConfig;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stands in for the native mp4 builder (no encoder library is shipped): writeVideo copies the
 * video samples of a time range into the output as they are; writeFrame, which needs the encoder,
 * fails.
 */
public final class MP4Builder {
    private final File output;
    private MediaMuxer muxer;
    private ProgressListener listener;

    public MP4Builder(File output, File audio, int width, int height, int frameDelay, EncodeConfig config) {
        this.output = output;
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    /** Copies the video track of source from startMs to endMs; false when there is none or the listener stops it. */
    public boolean writeVideo(File source, boolean video, boolean audio, boolean keyFrameStart, int startMs, int endMs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(source.getPath());
            for (int track = 0; track < extractor.getTrackCount(); track++) {
                MediaFormat format = extractor.getTrackFormat(track);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null || !mime.startsWith("video/")) {
                    continue;
                }
                extractor.selectTrack(track);
                muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                int outTrack = muxer.addTrack(format);
                muxer.start();
                extractor.seekTo(startMs * 1000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
                MediaCodec.BufferInfo sample = new MediaCodec.BufferInfo();
                while ((sample.size = extractor.readSampleData(buffer, 0)) >= 0 && extractor.getSampleTime() < endMs * 1000L) {
                    sample.offset = 0;
                    sample.presentationTimeUs = Math.max(0, extractor.getSampleTime() - startMs * 1000L);
                    sample.flags = extractor.getSampleFlags();
                    muxer.writeSampleData(outTrack, buffer, sample);
                    if (listener != null && listener.onProgress((int) (sample.presentationTimeUs / 1000), endMs - startMs)) {
                        return false;
                    }
                    extractor.advance();
                }
                return true;
            }
            return false;
        } finally {
            extractor.release();
        }
    }

    /** Encoding a decoded frame needs the native encoder: always false. */
    public boolean writeFrame(byte[] data, int length, int pixelFormat, int width, int height, int rotation) {
        return false;
    }

    public void finish() {
        if (muxer != null) {
            muxer.stop();
            muxer.release();
            muxer = null;
        }
    }

    public void cancel() {
        if (muxer != null) {
            muxer.release();
            muxer = null;
        }
        output.delete();
    }
}
