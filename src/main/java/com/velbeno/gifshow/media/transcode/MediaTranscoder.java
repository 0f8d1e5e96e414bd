package com.velbeno.gifshow.media.transcode;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.velbeno.gifshow.media.builder.ProgressListener;
import com.velbeno.gifshow.media.util.MediaInfoReader;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/** Cuts media without re-encoding: the samples of a time range are copied into a new mp4. */
public final class MediaTranscoder {
    private MediaTranscoder() {}

    private File target;
    private ProgressListener listener;

    /** A cut of audio into target. */
    public MediaTranscoder(File target) {
        this.target = target;
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    /** Writes the audio of source from startMs to endMs into the target. */
    public void transcode(File source, int startMs, int endMs) throws IOException {
        cutAudio(source, null, target, startMs, endMs - startMs);
        if (listener != null) {
            listener.onProgress(1, 1);
        }
    }

    /** The cut is complete once transcode returns. */
    public void finish() {
    }

    public void cancel() {
        target.delete();
    }

    /**
     * Writes the audio of source from startMs for durationMs (to the end when info tells the
     * source is shorter) into target.
     */
    public static void cutAudio(File source, MediaInfoReader info, File target, int startMs, int durationMs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(source.getPath());
            int track = -1;
            for (int i = 0; i < extractor.getTrackCount() && track < 0; i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                }
            }
            if (track < 0) {
                throw new IOException("no audio in " + source);
            }
            extractor.selectTrack(track);
            muxer = new MediaMuxer(target.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int outTrack = muxer.addTrack(extractor.getTrackFormat(track));
            muxer.start();
            long startUs = startMs * 1000L;
            long endUs = info != null && info.duration > 0 ? Math.min(info.duration, (long) startMs + durationMs) * 1000L
                : startUs + durationMs * 1000L;
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo sample = new MediaCodec.BufferInfo();
            while ((sample.size = extractor.readSampleData(buffer, 0)) >= 0 && extractor.getSampleTime() < endUs) {
                sample.offset = 0;
                sample.presentationTimeUs = Math.max(0, extractor.getSampleTime() - startUs);
                sample.flags = extractor.getSampleFlags();
                muxer.writeSampleData(outTrack, buffer, sample);
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
