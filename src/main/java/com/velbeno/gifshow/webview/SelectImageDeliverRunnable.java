/*
 * Carries a finished image result to the main thread and calls the page's callback with it there.
 * It reaches the task and callback params through the compress listener and its
 * SelectImageCallback.
 */
package com.velbeno.gifshow.webview;

import com.velbeno.gifshow.webview.jsmodel.component.SelectImageResult;

final class SelectImageDeliverRunnable implements Runnable {
    final SelectImageCompressListener listener;
    final SelectImageResult result;

    SelectImageDeliverRunnable(SelectImageCompressListener selectImageCompressListener, SelectImageResult selectImageResult) {
        this.listener = selectImageCompressListener;
        this.result = selectImageResult;
    }

    @Override
    public final void run() {
        this.listener.callback.task.callJs(this.listener.callback.params.mCallback, this.result);
    }
}
