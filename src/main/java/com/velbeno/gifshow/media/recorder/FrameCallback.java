/*
 * Callback that receives audio chunks, preview frames and a finish notice from the frame
 * dispatching code.
 */
package com.velbeno.gifshow.media.recorder;

interface FrameCallback {
    boolean onAudioData(byte[] data, int length, int sampleSize, int channelCount, int sampleRate);

    boolean onFrame(PreviewFrame previewFrame);

    void onFinished();
}
