/*
 * If the processor has a sensor helper, unregisters all of its sensors; otherwise nothing happens.
 */
package com.velbeno.gifshow.camerasdk.magicface;

public final class FilterDispatchTask implements Runnable {
    private final MagicFaceController processor;

    public FilterDispatchTask(final MagicFaceController processor) {
        this.processor = processor;
    }

    @Override
    public final void run() {
        final MagicFaceController processor = this.processor;
        if (processor.sensorHelper != null) {
            processor.sensorHelper.unregisterSensors();
        }
    }
}
