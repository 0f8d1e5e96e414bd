/*
 * Handles the confirm button of the phone-binding prompt. It opens the login plugin's
 * phone-binding screen and waits for its result through the handler's activity. A good result
 * uploads contacts through the shared PrivacySwitchHandler. Any other result shows the
 * upload-failure dialog.
 */
package com.velbeno.gifshow.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.widget.SlipSwitchButton;

final class BindPhoneClickListener implements DialogInterface.OnClickListener {
    /**
     * Shared with the other listeners so that a retry reads the same errorCode, pendingAction and
     * activity.
     */
    final PrivacySwitchHandler handler;
    /**
     * The switch that started the option change. Every dialog built here acts on this same switch.
     */
    final SlipSwitchButton switchButton;

    BindPhoneClickListener(PrivacySwitchHandler privacySwitchHandler, SlipSwitchButton slipSwitchButton) {
        this.handler = privacySwitchHandler;
        this.switchButton = slipSwitchButton;
    }

    /**
     * Request code 1000 goes with a result listener, so the outcome arrives in the callback below
     * and not in the activity's own onActivityResult.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // RESULT_OK uploads the contacts. Any other result shows the same dialog as a failed
        // upload: one button flips the switch back, and the other retries by errorCode.
        this.handler.activity.startActivityForCallback(PluginLoader.getPlugin(LoginPlugin.class).buildBindPhoneIntent(this.handler.activity, false, false, null, null, 201), 1000, new GifshowActivity.ActivityResultListener() {
            @Override
            public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    BindPhoneClickListener.this.handler.uploadContacts(switchButton);
                } else {
                    // The dialog cannot be cancelled, so the user has to choose: revert the switch
                    // or retry. RetryClickListener branches on handler.errorCode, which still
                    // holds the code that led here.
                    DialogUtil.createBuilder(BindPhoneClickListener.this.handler.activity).setCancelable(false).setMessage(2131166684).setNegativeButton(2131165360, new ToggleClickListener(BindPhoneClickListener.this.handler, switchButton)).setPositiveButton(2131166534, new RetryClickListener(BindPhoneClickListener.this.handler, switchButton)).show();
                }
            }
        });
    }
}
