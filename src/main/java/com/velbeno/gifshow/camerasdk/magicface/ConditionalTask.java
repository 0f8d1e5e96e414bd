/*
 * Wraps a runnable so that it runs only if the given pre-processor has not been released. The
 * check is made when run is called, not when the task is built.
 */
package com.velbeno.gifshow.camerasdk.magicface;

final class ConditionalTask implements Runnable {
    private final MagicFaceController.MagicPreProcessor resource;
    private final Runnable action;

    ConditionalTask(final MagicFaceController.MagicPreProcessor resource, final Runnable action) {
        this.resource = resource;
        this.action = action;
    }

    @Override
    public final void run() {
        if (!this.resource.released()) {
            this.action.run();
        }
    }
}
