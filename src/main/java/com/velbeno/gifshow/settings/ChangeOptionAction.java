/*
 * Sends one private-option change to the server. It is wrapped as a Function so
 * PrivacySwitchHandler can store it and run it again after a contact upload. The value is sent as
 * "1" or "0". The reply passes through ModelDataMapper into PrivacyManagerCallback, which gets the
 * current user and OnOptionSavedListener. Errors go to OnOptionErrorListener.
 */
package com.velbeno.gifshow.settings;

import com.google.common.base.Function;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.PrivacyManagerCallback;
import com.velbeno.gifshow.widget.SlipSwitchButton;
import com.velbeno.networking.request.callback.ModelDataMapper;

import javax.annotation.Nullable;

final class ChangeOptionAction implements Function {
    final PrivacySwitchHandler handler;
    final String option;
    final boolean value;
    final SlipSwitchButton switchButton;
    /**
     * The switch state read in changePrivateOption before the request. OnOptionSavedListener sets
     * the switch to this value.
     */
    final boolean switchValueBeforeChanged;

    ChangeOptionAction(PrivacySwitchHandler handler, String option, boolean value, SlipSwitchButton switchButton, boolean switchValueBeforeChanged) {
        this.handler = handler;
        this.option = option;
        this.value = value;
        this.switchButton = switchButton;
        this.switchValueBeforeChanged = switchValueBeforeChanged;
    }

    @Override
    @Nullable
    public final Object apply(@Nullable Object input) {
        // Read at each apply, so a rerun passes the user that is current at that time.
        CurrentUser user = GifshowApplication.entityInfo;
        GifshowApplication.getApiService().changePrivateOption(this.option, this.value ? "1" : "0").map(new ModelDataMapper()).subscribe(new PrivacyManagerCallback(user, this.option, this.value, new OnOptionSavedListener(this)), new OnOptionErrorListener(this));
        return null;
    }
}
