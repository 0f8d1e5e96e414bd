/*
 * Sets the translationY of the neutral, positive and negative buttons to minus each one's top,
 * e.g. top 48 gives -48, so each is drawn at its parent's top edge; all three buttons must exist.
 */
package com.velbeno.gifshow.widget.dialog;

/**
 * 使每个按钮的 translationY 等于其 top 的相反数<br>
 */
final class TranslationUpdater implements Runnable {
    final AlertController controller;

    TranslationUpdater(AlertController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // The comparison skips the setter when the value already matches.
        if (-controller.neutralButton.getTop() != controller.neutralButton.getTranslationY()) {
            controller.neutralButton.setTranslationY(-controller.neutralButton.getTop());
        }
        if (-controller.positiveButton.getTop() != controller.positiveButton.getTranslationY()) {
            controller.positiveButton.setTranslationY(-controller.positiveButton.getTop());
        }
        if (-controller.negativeButton.getTop() != controller.negativeButton.getTranslationY()) {
            controller.negativeButton.setTranslationY(-controller.negativeButton.getTop());
        }
    }
}
