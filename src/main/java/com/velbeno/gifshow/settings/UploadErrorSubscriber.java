/*
 * Error handler for a contact upload. After the base class shows its error, it shows a dialog that
 * cannot be cancelled. Its buttons either flip the switch back or retry based on the handler's
 * error code.
 */
package com.velbeno.gifshow.settings;

import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.widget.SlipSwitchButton;

final class UploadErrorSubscriber extends ErrorToastConsumer {
    final PrivacySwitchHandler handler;
    final SlipSwitchButton switchButton;

    UploadErrorSubscriber(PrivacySwitchHandler privacySwitchHandler, SlipSwitchButton slipSwitchButton) {
        this.handler = privacySwitchHandler;
        this.switchButton = slipSwitchButton;
    }

    @Override
    public final void accept(Object th) {
        // Sends the consumer entry point through showError, so both entry points show the dialog.
        showError((Throwable) th);
    }

    @Override
    public final void showError(Throwable e) {
        // The base display runs first, then the dialog.
        super.showError(e);
        DialogUtil.createBuilder(this.handler.activity).setCancelable(false).setMessage(2131166684).setNegativeButton(2131165360, new ToggleClickListener(this.handler, this.switchButton)).setPositiveButton(2131166534, new RetryClickListener(this.handler, this.switchButton)).show();
    }
}
