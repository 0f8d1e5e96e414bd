/*
 * Stops a pending TranslationUpdater by removing it from the neutral button's queue, whichever
 * view reported the detachment; attach events are ignored.
 */
package com.velbeno.gifshow.widget.dialog;

import android.view.View;

/**
 * 解绑View，移除 translation 属性更新<br>
 */
final class AttachStateListener implements View.OnAttachStateChangeListener {
    final AlertController controller;

    AttachStateListener(AlertController controller) {
        this.controller = controller;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        controller.neutralButton.removeCallbacks(controller.translationUpdater);
    }
}
