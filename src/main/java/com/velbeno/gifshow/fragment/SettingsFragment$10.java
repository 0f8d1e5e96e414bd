/*
 * Success callback for the account-security status request sent in onCreateView. It stores the
 * trust-device flag and then redraws the protect-state label.
 */
package com.velbeno.gifshow.fragment;

import com.android.volley.Response;
import com.velbeno.gifshow.activity.login.LoginHelper;
import com.velbeno.gifshow.model.response.AccountSecurityStatusResponse;

final class SettingsFragment$10
        implements Response.Listener {
    final SettingsFragment fragment;

    SettingsFragment$10(SettingsFragment settingsfragment) {
        fragment = settingsfragment;
    }

    @Override
    public final void onResponse(Object obj) {
        AccountSecurityStatusResponse accountsecuritystatusresponse = (AccountSecurityStatusResponse) obj;
        byte byte0;
        // Maps the flag onto the stored tri-state, with on as 1 and off as -1.
        // updateAccountProtectState shows a label for each of these and clears the label for any
        // other value.
        if (accountsecuritystatusresponse.mTrustDeviceOn)
        {
            byte0 = 1;
        } else
        {
            byte0 = -1;
        }
        LoginHelper.setAccountProtectState(byte0);
        fragment.updateAccountProtectState();
    }
}
