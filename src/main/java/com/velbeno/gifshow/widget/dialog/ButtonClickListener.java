package com.velbeno.gifshow.widget.dialog;

import android.os.Message;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Sends the message of the clicked button, then hands the dialog to the controller's handler.
 */
final class ButtonClickListener implements View.OnClickListener {
    final AlertController controller;

    ButtonClickListener(AlertController controller) {
        this.controller = controller;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        final Message m;
        // A copy is sent because a sent Message is recycled after handling, and the stored one
        // must survive later clicks. A button without a message still sends the dialog message
        // below.
        if (v == controller.positiveButton && controller.positiveButtonMessage != null) {
            m = Message.obtain(controller.positiveButtonMessage);
        } else if (v == controller.negativeButton && controller.negativeButtonMessage != null) {
            m = Message.obtain(controller.negativeButtonMessage);
        } else if (v == controller.neutralButton && controller.neutralButtonMessage != null) {
            m = Message.obtain(controller.neutralButtonMessage);
        } else {
            m = null;
        }
        if (m != null) m.sendToTarget();
        // Hand the dialog to the handler once the button's own message has been sent
        controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
    }
}
