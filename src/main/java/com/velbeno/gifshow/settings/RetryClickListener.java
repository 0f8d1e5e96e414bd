/*
 * Handles the retry button of the upload-failure dialog. It repeats the branch chosen by the error
 * code stored on the handler: 142 uploads contacts again, and 143 shows the phone-binding dialog
 * again. Any other code, including the initial 0, does nothing.
 */
package com.velbeno.gifshow.settings;

import android.content.DialogInterface;

import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.widget.SlipSwitchButton;

final class RetryClickListener implements DialogInterface.OnClickListener {
    final PrivacySwitchHandler handler;
    final SlipSwitchButton switchButton;

    RetryClickListener(PrivacySwitchHandler privacySwitchHandler, SlipSwitchButton slipSwitchButton) {
        this.handler = privacySwitchHandler;
        this.switchButton = slipSwitchButton;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only OnOptionErrorListener sets errorCode. After a failure on the settings path, it
        // still holds the code from the last option change.
        switch (this.handler.errorCode) {
            case 142:
                this.handler.uploadContacts(this.switchButton);
                return;
            case 143:
                DialogUtil.createBuilder(this.handler.activity).setCancelable(false).setTitle(2131165332).setMessage(2131166682).setNegativeButton(2131165360, new CancelClickListener(this.handler, this.switchButton)).setPositiveButton(2131165761, new BindPhoneClickListener(this.handler, this.switchButton)).show();
                return;
            default:
                return;
        }
    }
}
