/*
 * Captures 16-bit PCM from the microphone with AudioRecord and delivers each full 10 ms chunk to a
 * native controller through a direct buffer whose address the native side caches. startCapture,
 * stopCapture and dispose run their work on the supplied handler's thread, which creates and
 * releases the recorder. A separate urgent-priority thread loops over reads, timestamps each chunk
 * from the running sample count and calls nativeDataIsRecorded. The state becomes Capturing when
 * that thread starts and Idle when its loop ends, and each change is reported through the
 * StateCallback. The native controller lives from the constructor until dispose.
 */
package com.kwai.camerasdk.audioCapture;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Process;
import android.support.annotation.Keep;

import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.utils.MiscUtils;
import com.kwai.camerasdk.utils.ThreadUtils;

import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

@Keep
public class AudioControllerImpl implements AudioController {
    private static final String TAG   = "AudioControllerImpl";
    private static final boolean DEBUG = false;

    private static final int BITS_PER_SAMPLE = 16;
    private static final int BUFFER_SIZE_FACTOR = 2;
    private static final int CALLBACK_BUFFER_SIZE_MS = 10;
    /**
     * 1000 / 10 gives 100 buffers per second, each holding 10 ms of audio.
     */
    private static final int BUFFERS_PER_SECOND = 1000 / CALLBACK_BUFFER_SIZE_MS;

    private WeakReference<Context> contextWeakReference;
    /**
     * Handle from nativeCreate, passed to every native call and freed in dispose.
     */
    private final long nativeController;
    /**
     * Direct buffer that the read loop fills; its address is registered natively in initRecording,
     * so native code reads the samples in place.
     */
    private ByteBuffer byteBuffer;
    private FileOutputStream stream;
    private AudioRecord audioRecord          = null;
    private AudioRecordThread audioThread    = null;
    private int sampleRate                   = 48000;
    private int channels                     = 1;
    private StateCallback stateCallback =  null;

    private Handler handler;
    /**
     * Volatile because the record thread writes it while the handler thread reads it in
     * startCapture.
     */
    private volatile AudioState state;

    /**
     * This thread runs all the native functions that relate to recording PCM
     * data.
     */
    private class AudioRecordThread extends Thread {
        /**
         * Cleared by joinThread from another thread, or by the loop itself after a read error.
         */
        private volatile boolean keepAlive = true;
        /**
         * Time of the first successful read in ms; 0 means no read has succeeded yet.
         */
        private long firstRecordTimeInMs = 0;
        private long recordedSampleCnt = 0;

        public AudioRecordThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            changeState(AudioState.CapturingState);

            int state = audioRecord.getRecordingState();
            long lastTime = System.nanoTime();

            while (keepAlive) {
                // Blocking read into the shared buffer; a negative result is an error code.
                int bytesRead = audioRecord.read(byteBuffer, byteBuffer.capacity());
                if (bytesRead > 0) {
                    if (firstRecordTimeInMs == 0) {
                        firstRecordTimeInMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
                    }
                    // 16-bit samples per channel, so bytes / (2 * channels).
                    recordedSampleCnt += (bytesRead / (channels * (BITS_PER_SAMPLE / 8)));
                }
                // Only full buffers are delivered, and the timestamp marks the end of the chunk:
                // at 48000 Hz mono the capacity is 960 bytes, or 480 samples, so after the first
                // chunk the time is the first read time + 480 × 1000 / 48000 = first + 10 ms.
                if (bytesRead == byteBuffer.capacity()) {
                    long nowTimeInMs = firstRecordTimeInMs + recordedSampleCnt * 1000L / sampleRate;
                    nativeDataIsRecorded(nativeController, bytesRead, nowTimeInMs);
                } else if (bytesRead < 0) {
                    if (stateCallback != null) {
                        stateCallback.onAudioCaptureError(ErrorCode.AUDIO_DEVICE_READ_ERROR);
                    }
                    keepAlive = false;
                }
            }

            changeState(AudioState.IdleState);
            try {
                // Only stopped here; releasing the recorder is left to stopRecording on the
                // handler thread.
                audioRecord.stop();
            } catch (IllegalStateException e) {
                // A recorder that cannot be stopped is ignored.
            }
        }

        // Stops the inner thread loop and waits for the thread to finish.
        public void joinThread() {
            keepAlive = false;
            // Retries the join until the thread has ended, so an interrupt never lets the caller
            // proceed while the loop still runs.
            while (isAlive()) {
                try {
                    join();
                } catch (InterruptedException e) {
                    // Ignore.
                }
            }
        }
    }

    public AudioControllerImpl(Context ctx, long nativeAudioQueue, int sampleRate, int numChannels, Handler captureThreadHandler) {
        contextWeakReference = new WeakReference<Context>(ctx);

        this.sampleRate = sampleRate;
        this.channels = numChannels;
        this.handler = captureThreadHandler;
        state = AudioState.IdleState;

        // The native controller is created immediately, so every instance needs dispose to free
        // it.
        nativeController = nativeCreate(nativeAudioQueue, sampleRate, numChannels);
    }

    @Override
    public void setStateCallback(StateCallback callback) {
        stateCallback = callback;
    }

    @Override
    public void startCapture() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skips the request while capture is already active; both setup and start failures
                // are reported as AUDIO_MICROPHONE_OPEN_FAILED.
                if (state == AudioState.IdleState && !isRecording()) {
                    if (initRecording(sampleRate, channels) < 0) {
                        if (stateCallback != null) {
                            stateCallback.onAudioCaptureError(ErrorCode.AUDIO_MICROPHONE_OPEN_FAILED);
                        }
                    } else if (!startRecording()) {
                        if (stateCallback != null) {
                            stateCallback.onAudioCaptureError(ErrorCode.AUDIO_MICROPHONE_OPEN_FAILED);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void stopCapture() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopRecording();
            }
        });
    }

    // May be called from any thread; the work runs on the handler thread.
    public void dispose() {
        executeOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                stopRecording();
                // Runs after stopRecording has joined the read thread, so no nativeDataIsRecorded
                // call can reach the destroyed controller.
                nativeDestroy(nativeController);
            }
        });
    }

    private void executeOnHandlerThread(Runnable r) {
        // Runs the task inline when already on the handler's thread; otherwise it is queued.
        if (Thread.currentThread() == handler.getLooper().getThread()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    private void changeState(AudioState newState) {
        // The callback fires only on a real change, with the new state before the old.
        if (stateCallback != null && state != newState) {
            stateCallback.onStateChange(newState, state);
        }
        state = newState;
    }

    // Prepares audio.  On success, ready for start().
    private int initRecording(int sampleRate, int channels) {
        // Returns frames per buffer on success, or -1 when the context is gone, RECORD_AUDIO is
        // not granted, a recorder already exists, the parameters are rejected or initialization
        // fails.
        this.sampleRate = sampleRate;

        Context ctx = null;
        if (contextWeakReference != null) {
            ctx = contextWeakReference.get();
        }
        if (ctx == null) {
            return -1;
        }
        if (!MiscUtils.hasPermission(ctx, android.Manifest.permission.RECORD_AUDIO)) {
            return -1;
        }

        if (audioRecord != null) {
            return -1;
        }

        final int bytesPerFrame = channels * (BITS_PER_SAMPLE / 8);
        // At 48000 Hz stereo, 48000 / 100 = 480 frames of 4 bytes each, giving a 1920-byte buffer;
        // integer division truncates, so 22050 Hz yields 220 frames.
        final int framesPerBuffer = sampleRate / BUFFERS_PER_SECOND;
        byteBuffer = ByteBuffer.allocateDirect(bytesPerFrame * framesPerBuffer);
        // Registers the new buffer's address natively before the recorder exists.
        nativeRecordCacheDirectBufferAddress(nativeController, byteBuffer);

        // Get the minimum buffer size required for the successful creation of
        // an AudioRecord object.
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int minBufferSize =
                AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize == AudioRecord.ERROR || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            return -1;
        }

        // Use a larger buffer size than the minimum required when creating the
        // AudioRecord instance to ensure smooth recording under load.
        int bufferSizeInBytes = Math.max(BUFFER_SIZE_FACTOR * minBufferSize, byteBuffer.capacity());
        try {
            ctx.getSystemService(Context.AUDIO_SERVICE);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
        } catch (IllegalArgumentException e) {
            return -1;
        }
        // A recorder that fails to initialize is released and cleared, so the audioRecord check
        // above does not block the next attempt.
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            return -1;
        }
        return framesPerBuffer;
    }

    // Starts recording audio.
    private boolean startRecording() {
        if (audioRecord != null) {
            try {
                audioRecord.startRecording();
            } catch (IllegalStateException e) {
                return false;
            }
            // Starting may not throw and still not be recording; in that case no read thread is
            // started.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            audioThread = new AudioRecordThread("AudioRecordJavaThread");
            audioThread.start();
            return true;
        }

        return false;
    }

   // Stops recording audio.
    private boolean stopRecording() {
        // Joins the read thread before releasing the recorder, so the loop never reads from a
        // released AudioRecord.
        if (audioThread != null) {
           audioThread.joinThread();
           audioThread = null;
        }

        if (audioRecord != null) {
           audioRecord.release();
           audioRecord = null;
        }

        return true;
    }

    // Indicates whether audio was started.
    private boolean isRecording() {
       // Counts as recording only while a read thread exists and its loop has not been told to
       // stop.
       return audioThread != null && audioThread.keepAlive;
    }

    // Native methods
    private native long nativeCreate(long nativeAudioQueue, int sampleRate, int channels);
    /**
     * Signals that sizeInBytes bytes sit in the registered buffer, stamped with nowTimeInMs.
     */
    private native void nativeDataIsRecorded(long nativeController, int sizeInBytes, long nowTimeInMs);
    private native void nativeDestroy(long nativeController);
    private native void nativeRecordCacheDirectBufferAddress(long nativeController,
                                                             ByteBuffer byteBuffer);
}
