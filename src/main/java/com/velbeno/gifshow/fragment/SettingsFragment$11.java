/*
 * Error callback for the same status request. It logs the failure under fetchAccountSecurityStatus
 * and redraws the label from the stored state, which this path leaves unchanged.
 */
package com.velbeno.gifshow.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velbeno.gifshow.log.StatLogger;

final class SettingsFragment$11
        implements Response.ErrorListener {
    final SettingsFragment fragment;

    SettingsFragment$11(SettingsFragment settingsfragment) {
        fragment = settingsfragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        StatLogger.logError("fetchAccountSecurityStatus", volleyerror);
        fragment.updateAccountProtectState();
    }
}
