/*
 * Records a clip from camera preview frames and microphone audio into a MediaEncoder. start()
 * works out the clip length in frames, starts the AudioRecord and launches a background thread.
 * startRecording() creates the encoder and can register this object as the preview callback. From
 * then on, onPreviewFrame pushes paced frames into the encoder on the camera's callback thread,
 * while run() reads audio into the same encoder. pauseRecording cancels the encoder, stopRecording
 * finishes it and keeps its result, and finishRecording stops the preview and joins the thread.
 * The fields encoder, recording and stopRequested are shared across these threads.
 */
package com.velbeno.gifshow.media.recorder;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioRecord;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.record.CameraHelper;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.media.builder.MediaBuilder;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.util.EncodeSizeUtils;
import com.velbeno.gifshow.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public final class CameraPreviewRecorder extends CameraRecorder implements Camera.PreviewCallback, Runnable {
    private AudioRecord audioRecord;
    Context context;
    CameraHelper cameraHelper;
    /**
     * Clip length, divided by the scaled encode delay in start() to give totalFrames.
     */
    public int duration;
    private MediaEncoder encoder;
    public CameraRecorder$Options options;
    /**
     * True from startRecording until detachPreview; run()'s inner audio loop exits once it turns
     * false.
     */
    private boolean recording;
    /**
     * Set by finishRecording and reset by start(); it ends run()'s loop and makes onPreviewFrame
     * hand buffers straight back.
     */
    private boolean stopRequested;
    RecordStateListener stateListener;
    /**
     * Cap on frames per clip; it limits the repeat count and is the denominator of the progress
     * percentage.
     */
    public int totalFrames;
    /**
     * Encoder frame count saved by stopRecording, so getRecordedDuration still answers after the
     * encoder is cleared.
     */
    private int pausedTime = 0;
    /**
     * Result saved by stopRecording for buildResult to return once the encoder is null;
     * startRecording resets it.
     */
    private RecordResult pausedResult = null;
    private Thread recordThread = null;
    /**
     * Set only by stopRecording; it makes getRecordStatus report EFinished ahead of every other
     * state.
     */
    private boolean finished = false;
    private RecordProgressListener progressListener = null;
    /**
     * Wall-clock milliseconds of the first accepted frame of the current encoder; later frame
     * timings are measured from it.
     */
    private long firstFrameTime = 0;
    /**
     * Frames delivered to the current encoder, repeats included; run() withholds audio while this
     * is zero.
     */
    private int encodedFrames = 0;
    private int insertedFrames = 0;
    /**
     * Cached from the first frame of a session and cleared by detachPreview, so each session reads
     * the preview size and format again.
     */
    private Camera.Parameters cameraParameters = null;
    private int orientation = 0;
    private int displayRotation = 0;
    /**
     * Multiplies the encode delay; a larger value gives a longer frame interval and fewer frames.
     */
    public float previewScale = 1.0f;
    /**
     * Gets one entry per accepted frame: 0 for the first, then its offset in ms from
     * firstFrameTime; start() clears it.
     */
    final BlockingQueue<Long> audioTimes = new LinkedBlockingDeque<>();

    public CameraPreviewRecorder(Context context, CameraHelper cameraHelper) {
        this.context = context;
        this.cameraHelper = cameraHelper;
    }

    /**
     * Ignored while the thread from an earlier start is still alive, so calling it again mid-clip
     * changes nothing.
     */
    @Override // com.velbeno.gifshow.media.recorder.CameraRecorder
    public final synchronized void start(RecordProgressListener recordProgressListener, CameraRecorder$Options options, int duration) {
        if (this.recordThread == null || !this.recordThread.isAlive()) {
            this.finished = false;
            this.stopRequested = false;
            this.progressListener = recordProgressListener;
            this.options = new CameraRecorder$Options(options);
            this.duration = duration;
            // Example: duration 10000 and a scaled delay of 66 give 151.5, and the nonzero
            // remainder adds 1, so the cast yields 152 frames.
            float encodeDelay = EncodeSizeUtils.getEncodeDelay() * this.previewScale;
            // Number of frames, rounded up
            this.totalFrames = (int) ((this.duration % encodeDelay != 0.0f ? 1 : 0) + this.duration / encodeDelay);
            this.audioTimes.clear();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(this.options.cameraId, cameraInfo);
            this.orientation = cameraInfo.orientation;
            // Audio is started before the thread, so run() can size its buffer from a live
            // recorder.
            startAudio();
            this.recordThread = new Thread(this, "camera-recorder-video");
            this.recordThread.start();
        }
    }

    /**
     * Starts or resumes encoding. start() must have run first, because recordThread is interrupted
     * at the end. Throws IllegalStateException when the camera is not open. An encoder that still
     * exists is reused; otherwise a new one and a new file are created.
     */
    public final synchronized void startRecording(int rotation) throws IOException {
        // Audio is restarted here when stopRecording has released it.
        if (this.audioRecord == null) {
            startAudio();
        }
        this.finished = false;
        // detachPreview clears recording and the cached parameters before the per-session counters
        // are reset.
        detachPreview();
        if (!this.cameraHelper.isOpen()) {
            throw new IllegalStateException("Start recording after camera opened");
        }
        this.firstFrameTime = 0L;
        this.encodedFrames = 0;
        this.insertedFrames = 0;
        this.displayRotation = rotation;
        // This object is registered for preview frames only when the plugin reports that it is
        // unavailable.
        if (!PluginProvider.getMagicEmojiPlugin().isAvailable()) {
            this.cameraHelper.setPreviewCallback(this);
        }
        this.recording = true;
        this.pausedTime = 0;
        this.pausedResult = null;
        if (this.encoder == null) {
            // The file is named by the current millisecond and deleted first so nothing left over
            // is appended to.
            File file = new File(App.filesDir, System.currentTimeMillis() + ".audio");
            file.delete();
            int previewWidth = EncodeSizeUtils.getPreviewWidth();
            int previewHeight = EncodeSizeUtils.getPreviewHeight();
            int encodeWidth;
            int encodeHeight;
            // Swap width and height when rotated by an odd multiple of 90 degrees
            if (((this.displayRotation / 90) & 1) == 1) {
                // Example: rotation 270 gives 3, which is odd, so a 640x480 preview is encoded 480
                // wide and 640 high; 180 gives 2 and keeps 640x480.
                encodeHeight = previewWidth;
                encodeWidth = previewHeight;
            } else {
                encodeHeight = previewHeight;
                encodeWidth = previewWidth;
            }
            Camera.Parameters parameters = this.cameraHelper.getParameters();
            // When parameters are null the format falls back to 26. The frame interval passed is
            // the scaled encode delay truncated to int.
            this.encoder = new MediaEncoder(this, file, parameters != null ? MediaUtility.toPixelFormat(parameters.getPreviewFormat()) : 26, encodeWidth, encodeHeight, (int) (EncodeSizeUtils.getEncodeDelay() * this.previewScale), this.totalFrames);
        }
        VideoContext videoContext = this.encoder.videoContext;
        // Adds one to the Separate count in the context JSON on every call, starting from 0 when
        // the key is absent.
        videoContext.setSeparate(videoContext.json.optInt("Separate", 0) + 1);
        // Wakes run() from its 100 ms sleep so it enters the audio loop with the new encoder.
        this.recordThread.interrupt();
    }

    /**
     * Stops frame delivery and audio forwarding but keeps the encoder, so getRecordStatus reports
     * EPause afterwards.
     */
    public final synchronized void detachPreview() {
        if (!PluginProvider.getMagicEmojiPlugin().isAvailable()) {
            this.cameraHelper.setPreviewCallback((Camera.PreviewCallback) null);
        }
        this.recording = false;
        this.cameraParameters = null;
    }

    /**
     * Cancels and drops the encoder, which returns the status to EUnStart; the next startRecording
     * begins a new file.
     */
    public final synchronized void pauseRecording() {
        this.finished = false;
        detachPreview();
        if (this.encoder != null) {
            this.encoder.cancel();
        }
        this.encoder = null;
    }

    /**
     * The frame count and result must be read before the encoder is cleared, because buildResult
     * falls back to pausedResult once it is null.
     */
    public final synchronized void stopRecording(RecordStateListener recordStateListener) {
        this.stateListener = recordStateListener;
        this.finished = true;
        detachPreview();
        if (this.encoder != null) {
            this.pausedTime = this.encoder.getEncodedFrameCount();
            this.encoder.finish();
            this.pausedResult = buildResult();
            this.encoder = null;
        }
        stopAudio();
    }

    @Override // com.velbeno.gifshow.media.recorder.CameraRecorder
    public final synchronized void finishRecording() throws IOException {
        stopAudio();
        // The stopRequested guard keeps repeated calls from stopping the preview again.
        if (!this.stopRequested) {
            this.cameraHelper.stopPreview();
            this.stopRequested = true;
            if (this.recordThread != null) {
                // The interrupt cuts run()'s sleep short, so it sees stopRequested sooner.
                this.recordThread.interrupt();
            }
        }
        if (this.recordThread != null) {
            try {
                this.recordThread.join(2000L);
            } catch (InterruptedException e) {
            }
            if (this.recordThread.isAlive()) {
                throw new IOException("Camera recorder is not closed properly");
            }
        }
        this.recordThread = null;
    }

    /**
     * Checks in order: finished, then no encoder, then recording; an encoder with recording false
     * counts as paused.
     */
    public final CameraRecorder$RecordStatus getRecordStatus() {
        return this.finished ? CameraRecorder$RecordStatus.EFinished : this.encoder == null ? CameraRecorder$RecordStatus.EUnStart : this.recording ? CameraRecorder$RecordStatus.ERecording : CameraRecorder$RecordStatus.EPause;
    }

    /**
     * Returns frames, not time: the live encoder count, or the count saved by the last
     * stopRecording (0 after startRecording resets it).
     */
    public final synchronized int getRecordedDuration() {
        return this.encoder != null ? this.encoder.frameCount : this.pausedTime;
    }

    /**
     * Returns null when there is no encoder and no saved result. frameInterval records the
     * unscaled encode delay.
     */
    public final synchronized RecordResult buildResult() {
        RecordResult recordResult;
        if (this.encoder == null) {
            recordResult = this.pausedResult;
        } else {
            recordResult = new RecordResult();
            recordResult.filePath = this.encoder.file.getAbsolutePath();
            recordResult.outputPath = this.encoder.getOutputFile().getAbsolutePath();
            recordResult.encoderInfo = this.encoder.toString();
            recordResult.frameInterval = EncodeSizeUtils.getEncodeDelay();
        }
        return recordResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            if (!this.cameraHelper.isOpen()) {
                return;
            }
            byte[] buffer = new byte[0];
            int sampleSize = 0;
            int channelCount = 0;
            int sampleRate = -1;
            while (!this.stopRequested) {
                // The buffer (4× the minimum size) and the sample rate, channel count and sample
                // size are fixed on the first pass that finds a recorder.
                if (buffer.length == 0 && this.audioRecord != null) {
                    sampleRate = this.audioRecord.getSampleRate();
                    int channelConfiguration = this.audioRecord.getChannelConfiguration();
                    int audioFormat = this.audioRecord.getAudioFormat();
                    buffer = new byte[AudioRecord.getMinBufferSize(sampleRate, channelConfiguration, audioFormat) * 4];
                    channelCount = MediaUtility.getChannelCount(channelConfiguration);
                    sampleSize = MediaUtility.getSampleSize(audioFormat);
                }
                if (this.encoder == null) {
                    // Keep draining audio while not encoding
                    if (this.audioRecord != null) {
                        // Audio read here is discarded, so the recorder's backlog stays empty
                        // until encoding starts.
                        this.audioRecord.read(buffer, 0, buffer.length);
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                    }
                } else {
                    // The conditions are re-checked after every read, so detachPreview,
                    // pauseRecording, stopAudio or finishRecording end the loop.
                    while (this.audioRecord != null && this.recording && !this.stopRequested && this.encoder != null) {
                        int read = this.audioRecord.read(buffer, 0, buffer.length);
                        // These AudioRecord error results break back to the outer loop.
                        if (read == -3 || read == -2) {
                            new StringBuilder("recording stopped: ").append(read);
                            Log.warn();
                            break;
                        } else if (read > 0 && this.encodedFrames > 0) {
                            // The local copy guards against another thread clearing encoder
                            // between the loop check and the call.
                            MediaBuilder builder = this.encoder;
                            if (builder != null) {
                                builder.addAudio(buffer, read, sampleSize, channelCount, sampleRate);
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            Log.exception();
        } finally {
            this.progressListener = null;
            this.cameraHelper.closeCamera();
            Log.info();
        }
    }

    private void startAudio() {
        boolean z = false;
        if (this.audioRecord != null) {
            // 1 and 3 are AudioRecord's initialized and recording states; only a recorder in both
            // is kept, and any other is released and replaced.
            if (this.audioRecord.getState() == 1 && this.audioRecord.getRecordingState() == 3) {
                z = true;
            }
            if (!z) {
                stopAudio();
            } else {
                return;
            }
        }
        // Failures are logged, not thrown, so audioRecord may end up null, and run() then skips
        // audio.
        try {
            this.audioRecord = CameraHelper.createAudioRecord();
            if (this.audioRecord != null) {
                this.audioRecord.startRecording();
            }
            Log.debug();
        } catch (Throwable th) {
            Log.exception();
        }
    }

    /**
     * A failing stop is logged, and the release and clearing of the field still happen, which
     * makes run() stop reading.
     */
    public final synchronized void stopAudio() {
        try {
            if (this.audioRecord != null) {
                this.audioRecord.stop();
            }
        } catch (Throwable th) {
            Log.error();
        }
        CameraHelper.releaseAudioRecord(this.audioRecord);
        this.audioRecord = null;
    }

    @Override // android.hardware.Camera.PreviewCallback
    public final void onPreviewFrame(byte[] data, Camera camera) {
        if (data != null) {
            if (this.stopRequested || camera == null) {
                this.cameraHelper.addCallbackBuffer(data);
                return;
            }
            MediaEncoder mediaEncoder = this.encoder;
            if (mediaEncoder != null) {
                long now = System.currentTimeMillis();
                int frameInterval = mediaEncoder.frameInterval;
                // Drop frames that arrive ahead of the encoder frame interval
                if (now - this.firstFrameTime + 15 < this.encodedFrames * frameInterval) {
                    new StringBuilder().append(this.encodedFrames).append(" ").append(now - this.firstFrameTime).append(" discard");
                    Log.verbose();
                    this.cameraHelper.addCallbackBuffer(data);
                    return;
                }
                if (this.encodedFrames == 0) {
                    this.firstFrameTime = now;
                    this.audioTimes.offer(0L);
                } else {
                    this.audioTimes.offer(Long.valueOf(now - this.firstFrameTime));
                }
                long queueTime = System.currentTimeMillis() - now;
                long prepareTime = -1;
                try {
                    if (this.cameraParameters == null) {
                        this.cameraParameters = camera.getParameters();
                    }
                    Camera.Size previewSize = this.cameraParameters.getPreviewSize();
                    int previewFormat = this.cameraParameters.getPreviewFormat();
                    int pixelFormat = MediaUtility.toPixelFormat(previewFormat);
                    // Frames missed since the last one are filled by repeating this frame
                    int min = Math.min((this.totalFrames - mediaEncoder.frameCount) - 1, (int) (((now - this.firstFrameTime) / frameInterval) - this.encodedFrames));
                    if (min > 0) {
                        new StringBuilder("insert ").append(min);
                        Log.report();
                        this.insertedFrames += min;
                    }
                    prepareTime = System.currentTimeMillis() - now;
                    // The difference is brought into 0–359: options.rotation 90 and
                    // displayRotation 270 give (90−270+360)%360 = 180.
                    int rotation = ((this.options.rotation - this.displayRotation) + 360) % 360;
                    if (min <= 0) {
                        min = 0;
                    }
                    int repeatCount = min + 1;
                    new StringBuilder().append(this.encodedFrames).append(" ").append(System.currentTimeMillis() - this.firstFrameTime);
                    Log.verbose();
                    PreviewFrame previewFrame = new PreviewFrame();
                    previewFrame.data = data;
                    previewFrame.format = pixelFormat;
                    previewFrame.width = previewSize.width;
                    previewFrame.height = previewSize.height;
                    previewFrame.rotation = rotation;
                    previewFrame.mirror = this.options.mirror;
                    previewFrame.repeatCount = repeatCount;
                    previewFrame.filter = null;
                    previewFrame.filterParams = null;
                    previewFrame.cameraOrientation = this.orientation;
                    // Counters and progress advance only when the encoder accepts the frame.
                    // Progress is frameCount over totalFrames, so 76 of 152 reports 50.
                    boolean added = mediaEncoder.addFrame(previewFrame);
                    if (added) {
                        this.encodedFrames += repeatCount;
                        RecordProgressListener listener = this.progressListener;
                        if (listener != null) {
                            listener.onProgress((100.0f * mediaEncoder.frameCount) / this.totalFrames);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    this.cameraHelper.addCallbackBuffer(data);
                }
                long totalTime = System.currentTimeMillis() - now;
                // Timings are reported only above 20 ms; prepareTime stays −1 if the frame failed
                // before it was measured.
                if (totalTime > 20) {
                    StatLogger.logEvent("ks://previewFrame", "time", "time1", Long.valueOf(queueTime), "time2", Long.valueOf(prepareTime), "time3", Long.valueOf(totalTime));
                }
                return;
            }
            this.cameraHelper.addCallbackBuffer(data);
        }
    }
}
