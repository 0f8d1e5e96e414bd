package com.kwai.camerasdk.preprocess;

/**
 * A processor the engine runs over captured audio, held on the native side like the GL
 * pre-processors.
 */
public abstract class AudioProcessor extends AbstractPreProcessor {
    /** The frame to pass on: the given one, a processed one, or null to drop it. */
    public abstract com.kwai.camerasdk.audio.AudioFrame onAudioFrame(com.kwai.camerasdk.audio.AudioFrame frame);

    /** A processor written in Java holds no native handle. */
    @Override
    protected long createNativeResource() {
        return 0;
    }

    @Override
    protected void releaseNativeResource() {
    }
}
