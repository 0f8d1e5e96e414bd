/*
 * Sets the intensity of the processor's current filter group when run. If no group exists, the
 * value is dropped, since this task stores it nowhere else.
 */
package com.velbeno.gifshow.camerasdk.magicface;

final class FilterIntensityTask implements Runnable {
    private final MagicFaceController processor;
    private final float intensity;

    FilterIntensityTask(final MagicFaceController processor, final float intensity) {
        this.processor = processor;
        this.intensity = intensity;
    }

    @Override
    public final void run() {
        final MagicFaceController processor = this.processor;
        final float intensity = this.intensity;
        if (processor.filterGroup != null) {
            processor.filterGroup.setFilterIntensity(intensity);
        }
    }
}
