package com.kwai.camerasdk.preprocess;

/**
 * A processor the engine runs over captured audio, held on the native side like the GL
 * pre-processors.
 */
public abstract class AudioProcessor extends AbstractPreProcessor {
}
