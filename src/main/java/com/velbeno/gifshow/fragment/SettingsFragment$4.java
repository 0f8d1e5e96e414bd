/*
 * Handler for the allow-save switch. Its on position means saving is denied, because
 * createSwitchItem was given !isAllowSave().
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.widget.SlipSwitchButton;
import com.velbeno.gifshow.widget.SwitchChangeListener;

final class SettingsFragment$4
        implements SwitchChangeListener
{
    final SettingsFragment fragment;

    SettingsFragment$4(SettingsFragment settingsfragment)
    {
        fragment = settingsfragment;
    }

    @Override
    public final void onSwitchChanged(SlipSwitchButton slipswitchbutton, boolean flag)
    {
        boolean flag1;
        // flag1 is the allow value the switch now implies. The event is logged only when flag1
        // differs from the stored value, with action set to the switch state; for example, switch
        // on logs "true". The switch state itself is sent as download_deny.
        if (!fragment.allowSaveSwitch.getSwitch())
        {
            flag1 = true;
        } else
        {
            flag1 = false;
        }
        if (flag1 != App.entityInfo.isAllowSave())
        {
            StatLogger.logEvent("ks://settings", "download", "action", Boolean.toString(!flag1));
        }
        fragment.changePrivateOption(slipswitchbutton, "download_deny", fragment.allowSaveSwitch.getSwitch());
    }
}
