package com.velbeno.gifshow.media.recorder;

import com.velbeno.gifshow.media.builder.AudioProcessor;

import java.io.Closeable;

/** Records the microphone into an AudioProcessor; start again after stop resumes into it. */
public interface AudioRecorder extends Closeable {
    void start(AudioProcessor target);

    void stop();

    boolean isRecording();

    /** Peak amplitude (0 to 32767) of the last samples read. */
    int getAmplitude();
}
