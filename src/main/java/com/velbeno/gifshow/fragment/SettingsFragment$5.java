/*
 * Handler for the allow-comment switch. Its on position means comments are denied, because
 * createSwitchItem was given !isAllowComment().
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.widget.SlipSwitchButton;
import com.velbeno.gifshow.widget.SwitchChangeListener;

final class SettingsFragment$5
        implements SwitchChangeListener {
    final SettingsFragment fragment;

    SettingsFragment$5(SettingsFragment settingsfragment) {
        fragment = settingsfragment;
    }

    @Override
    public final void onSwitchChanged(SlipSwitchButton slipswitchbutton, boolean flag) {
        boolean flag1;
        // flag1 is the allow value the switch now implies. The event is logged only when flag1
        // differs from the stored value, with action equal to the switch state. The switch state
        // is then sent as comment_deny.
        if (!fragment.allowCommentSwitch.getSwitch()) {
            flag1 = true;
        } else {
            flag1 = false;
        }
        if (flag1 != App.entityInfo.isAllowComment()) {
            StatLogger.logEvent("ks://settings", "comment", "action", Boolean.toString(!flag1));
        }
        fragment.changePrivateOption(slipswitchbutton, "comment_deny", fragment.allowCommentSwitch.getSwitch());
    }
}
