/*
 * Handler for the private-location switch, where on means private. It logs a location event only
 * when the new state differs from isPrivateLocation(), then requests the privacy_location change
 * with that state; a failed request reverts the switch through SettingsFragment$13.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.widget.SlipSwitchButton;
import com.velbeno.gifshow.widget.SwitchChangeListener;

final class SettingsFragment$9
        implements SwitchChangeListener {
    final SettingsFragment fragment;

    SettingsFragment$9(SettingsFragment settingsfragment) {
        fragment = settingsfragment;
    }

    @Override
    public final void onSwitchChanged(SlipSwitchButton slipswitchbutton, boolean flag) {
        boolean flag1 = fragment.privateLocationSwitch.getSwitch();
        if (flag1 != App.entityInfo.isPrivateLocation()) {
            StatLogger.logEvent("ks://settings", "location", "action", Boolean.toString(flag1));
        }
        fragment.changePrivateOption(slipswitchbutton, "privacy_location", flag1);
    }
}
