/*
 * Callback run when AccountSecurityActivity returns; it ignores the result code and data and
 * redraws the account-protect label from the stored state.
 */
package com.velbeno.gifshow.fragment;

import android.content.Intent;

import com.velbeno.gifshow.activity.ActivityResultCallback;

final class SettingsFragment$14
        implements ActivityResultCallback {
    final SettingsFragment fragment;

    SettingsFragment$14(SettingsFragment settingsfragment) {
        fragment = settingsfragment;
    }

    @Override
    public final void onResult(int i, Intent intent) {
        fragment.updateAccountProtectState();
    }
}
