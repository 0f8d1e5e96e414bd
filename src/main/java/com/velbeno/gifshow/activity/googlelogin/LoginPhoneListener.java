/*
 * Takes a country found by CountryCodeDetector and, for a login phone fragment, copies its name,
 * flag name, flag resource and dialing code into the fragment's fields, then asks the fragment to
 * show the flag and code. It writes straight into the fragment's package-visible fields, and the
 * fragment's dialingCode is what decides whether a detection may change anything.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.text.TextUtils;

import com.velbeno.gifshow.follow.CountryCodeDetector;

final class LoginPhoneListener implements CountryCodeDetector.Callback {
    final LoginPhoneItemFragment fragment;

    private LoginPhoneListener(LoginPhoneItemFragment loginPhoneItemFragment) {
        this.fragment = loginPhoneItemFragment;
    }

    LoginPhoneListener(LoginPhoneItemFragment loginPhoneItemFragment, byte ignored) {
        this(loginPhoneItemFragment);
    }

    // Only fills in the country when none has been set yet
    @Override
    public final void onCountryDetected(String countryName, String countryCode, int countryFlagResId, String countryFlagName) {
        if (TextUtils.isEmpty(this.fragment.dialingCode)) {
            this.fragment.countryName = countryName;
            this.fragment.countryFlagName = countryFlagName;
            this.fragment.countryFlagResId = countryFlagResId;
            this.fragment.dialingCode = countryCode;
            this.fragment.showCountry(this.fragment.countryFlagResId, this.fragment.dialingCode);
        }
    }
}
