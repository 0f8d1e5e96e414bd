/*
 * Marks the processor as not recording. Frame stats are reported first, while the recording flag
 * still holds its old value.
 */
package com.velbeno.gifshow.camerasdk.magicface;

final class FlagOffTask implements Runnable {
    private final MagicFaceController processor;

    FlagOffTask(final MagicFaceController processor) {
        this.processor = processor;
    }

    @Override
    public final void run() {
        final MagicFaceController processor = this.processor;
        processor.reportFrameStats();
        processor.recording = false;
    }
}
