/*
 * Hands a country found by CountryCodeDetector to the signup phone-number fragment, copying its
 * name, flag drawable name, flag resource and dialing code into the fragment's fields and then
 * calling showCountry with the flag and code. The fragment's dialCode acts as the marker: once it
 * holds a value, later detections change nothing.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.text.TextUtils;

import com.velbeno.gifshow.follow.CountryCodeDetector;

final class SignupPhoneListener implements CountryCodeDetector.Callback {
    final SignupPhoneNumberItemFragment fragment;

    private SignupPhoneListener(SignupPhoneNumberItemFragment signupPhoneNumberItemFragment) {
        this.fragment = signupPhoneNumberItemFragment;
    }

    SignupPhoneListener(SignupPhoneNumberItemFragment signupPhoneNumberItemFragment, byte ignored) {
        this(signupPhoneNumberItemFragment);
    }

    // Only fills in the country when none has been set yet
    @Override
    public final void onCountryDetected(String countryName, String countryCode, int countryFlagResId, String countryFlagName) {
        if (TextUtils.isEmpty(this.fragment.dialCode)) {
            this.fragment.countryName = countryName;
            this.fragment.flagDrawableName = countryFlagName;
            this.fragment.flagResId = countryFlagResId;
            this.fragment.dialCode = countryCode;
            this.fragment.showCountry(this.fragment.flagResId, this.fragment.dialCode);
        }
    }
}
