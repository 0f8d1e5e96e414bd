/*
 * Records microphone audio into an AudioProcessor. start builds the AudioRecord once and reuses it
 * on later starts. Each start runs a new reader thread that measures each buffer's peak and
 * appends it to the target until the volatile recording flag is cleared. stop clears the flag,
 * stops the device and waits for the thread, and close then releases the device. start, stop and
 * close are synchronized, so they never interleave.
 */
package com.velbeno.gifshow.media.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.velbeno.gifshow.media.builder.AudioProcessor;

/** AudioRecorder over android.media.AudioRecord: a thread reads mono 16-bit PCM into the target. */
public class AudioRecorderImpl implements AudioRecorder {
    private AudioRecord record;
    private Thread thread;
    private volatile boolean recording;
    private volatile int amplitude;

    @Override
    public synchronized void start(final AudioProcessor target) {
        if (recording) {
            return;
        }
        // The buffer is at least 4096 bytes even when the platform minimum is smaller: a minimum
        // of 1920 still yields 4096.
        final int size = Math.max(4096, AudioRecord.getMinBufferSize(AudioProcessor.SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        if (record == null) {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, AudioProcessor.SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        }
        record.startRecording();
        recording = true;
        // The thread reads this local copy rather than the field, which close sets to null.
        final AudioRecord source = record;
        thread = new Thread("audio-recorder") {
            @Override
            public void run() {
                byte[] buffer = new byte[size];
                while (recording) {
                    int n = source.read(buffer, 0, buffer.length);
                    // A read of zero bytes or a negative error code carries no samples, so it is
                    // skipped without touching amplitude or target.
                    if (n <= 0) {
                        continue;
                    }
                    int peak = 0;
                    // Samples are little-endian pairs, and i + 1 < n drops a trailing odd byte:
                    // bytes 0x18, 0xFC give 0xFC18, which is -1000 as a short, so the peak is
                    // 1000.
                    for (int i = 0; i + 1 < n; i += 2) {
                        peak = Math.max(peak, Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8))));
                    }
                    amplitude = peak;
                    target.append(buffer, n);
                }
            }
        };
        thread.start();
    }

    @Override
    public synchronized void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        record.stop();
        try {
            // Waiting here means the reader's last append is done before stop returns.
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interrupt.
            Thread.currentThread().interrupt();
        }
        amplitude = 0;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public int getAmplitude() {
        return amplitude;
    }

    @Override
    public synchronized void close() {
        // The reader thread is stopped and joined before the device is released.
        stop();
        if (record != null) {
            record.release();
            record = null;
        }
    }
}
