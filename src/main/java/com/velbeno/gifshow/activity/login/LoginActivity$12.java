/*
 * Receives the country picked on the country-selection screen, stores its code, name and flag on
 * the activity, and redraws the country-code display. It acts only on an OK result (-1) that
 * carries data. Any other result leaves the previous selection in place.
 */
package com.velbeno.gifshow.activity.login;

import android.content.Intent;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.tasks.CountryCodeFetcher;
import com.velbeno.gifshow.util.StringUtils;

final class LoginActivity$12 implements ActivityResultCallback {
    final LoginActivity activity;

    LoginActivity$12(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public final void onResult(int resultCode, Intent data) {
        LoginActivity activity = this.activity;
        if (resultCode == -1 && data != null) {
            try {
                String countryCodeStr = data.getStringExtra("COUNTRY_CODE");
                activity.countryName = data.getStringExtra("COUNTRY_NAME");
                activity.countryFlagName = data.getStringExtra("COUNTRY_FLAG_DRAWABLE_NAME");
                // The stored code always begins with '+'. For example, "86" becomes "+86", which
                // submitLogin sends and saves.
                activity.countryCode = "+" + countryCodeStr;
                activity.countryFlagId = data.getIntExtra("COUNTRY_FLAT_DRAWABLE_ID", 0);
                // Look the flag drawable up by name when no id was passed
                if (activity.countryFlagId <= 0 && !StringUtils.isEmpty(countryCodeStr)) {
                    String str = CountryCodeFetcher.findCountry(countryCodeStr.toUpperCase(), false);
                    if (!StringUtils.isEmpty(str)) {
                        // The drawable name is the country string in lower case, an underscore,
                        // then the code. getIdentifier returns 0 when no drawable has that name,
                        // and showCountryCode treats 0 as having no flag.
                        activity.countryFlagId = activity.getResources().getIdentifier(str.toLowerCase() + "_" + countryCodeStr, "drawable", App.getInstance().getPackageName());
                    }
                }
                activity.showCountryCode(activity.countryFlagId, activity.countryCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
