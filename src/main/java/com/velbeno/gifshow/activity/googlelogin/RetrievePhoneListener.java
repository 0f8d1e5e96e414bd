/*
 * Fills a retrieve-password phone fragment with a country found by CountryCodeDetector: it writes
 * the flag resource and dialing code into the fragment's fields and calls setCountryView to show
 * them. The fragment's own countryCode field is the shared state that decides whether a detection
 * may overwrite anything.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.text.TextUtils;

import com.velbeno.gifshow.follow.CountryCodeDetector;

final class RetrievePhoneListener implements CountryCodeDetector.Callback {
    final RetrievePhoneItemFragment fragment;

    private RetrievePhoneListener(RetrievePhoneItemFragment retrievePhoneItemFragment) {
        this.fragment = retrievePhoneItemFragment;
    }

    RetrievePhoneListener(RetrievePhoneItemFragment retrievePhoneItemFragment, byte ignored) {
        this(retrievePhoneItemFragment);
    }

    // Only fills in the country when none has been set yet
    @Override
    public final void onCountryDetected(String name, String code, int flag, String alpha) {
        if (TextUtils.isEmpty(this.fragment.countryCode)) {
            this.fragment.countryFlagId = flag;
            this.fragment.countryCode = code;
            this.fragment.setCountryView(this.fragment.countryFlagId, this.fragment.countryCode);
        }
    }
}
