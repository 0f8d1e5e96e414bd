/*
 * Applies the result of the country picker to the fragment. It reads the chosen dialing code and
 * flag drawable id from the returned intent, stores both on the fragment and shows them. If no
 * positive flag id comes back, it looks up a resource name for the code and resolves a drawable
 * named lowercase name, underscore, code in this app's package.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.follow.CountryCodeDetector;

final class RetrievePhoneItemFragment$4 implements ActivityResultCallback {

    final RetrievePhoneItemFragment fragment;

    RetrievePhoneItemFragment$4(RetrievePhoneItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int resultCode, Intent data) {
        // A cancelled pick or a missing intent leaves the current country unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                String countryCodeS = data.getStringExtra("COUNTRY_CODE");
                // A plus sign is prefixed here, so an extra of 44 is stored as +44.
                fragment.countryCode = ("+" + countryCodeS);
                fragment.countryFlagId = data.getIntExtra("COUNTRY_FLAT_DRAWABLE_ID", 0);
                // getIdentifier returns 0 when no such drawable exists, so the flag id can still
                // be 0 when setCountryView runs.
                if ((fragment.countryFlagId <= 0) && (!TextUtils.isEmpty(countryCodeS))) {
                    String resourceFlagName = CountryCodeDetector.lookupCountry(countryCodeS.toUpperCase(), false);
                    if (!TextUtils.isEmpty(resourceFlagName)) {
                        fragment.countryFlagId = fragment.getResources().getIdentifier(resourceFlagName.toLowerCase() + "_" + countryCodeS, "drawable", App.getInstance().getPackageName());
                    }
                }
                fragment.setCountryView(fragment.countryFlagId, fragment.countryCode);
            } catch (Exception e)
            {
                // A failure is only printed. Any fields set before the exception keep their new
                // values.
                e.printStackTrace();
            }
        }
    }
}
