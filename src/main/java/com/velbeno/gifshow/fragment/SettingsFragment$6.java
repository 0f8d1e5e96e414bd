/*
 * Handler for the allow-message switch. Its on position means messages are denied, because
 * createSwitchItem was given !isAllowMsg().
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.widget.SlipSwitchButton;
import com.velbeno.gifshow.widget.SwitchChangeListener;

final class SettingsFragment$6
        implements SwitchChangeListener {
    final SettingsFragment fragment;

    SettingsFragment$6(SettingsFragment settingsfragment) {
        fragment = settingsfragment;
    }

    @Override
    public final void onSwitchChanged(SlipSwitchButton slipswitchbutton, boolean flag) {
        boolean flag1;
        // flag1 is the allow value the switch now implies. The event is logged only when flag1
        // differs from the stored value, with action equal to the switch state. The switch state
        // is then sent as message_deny.
        if (!fragment.allowMsgSwitch.getSwitch()) {
            flag1 = true;
        } else {
            flag1 = false;
        }
        if (flag1 != App.entityInfo.isAllowMsg()) {
            StatLogger.logEvent("ks://settings", "message", "action", Boolean.toString(!flag1));
        }
        fragment.changePrivateOption(slipswitchbutton, "message_deny", fragment.allowMsgSwitch.getSwitch());
    }
}
