/*
 * Answers the page with result 1 from JsSuccessResult plus the chosen code, serialized by Gson
 * under "countryCode".
 */
package com.velbeno.gifshow.webview.jsmodel.component;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.webview.JsSuccessResult;

/**
 * Answer of selectCountryPhoneCode.
 */
public class CountryCodeResult extends JsSuccessResult {
    @SerializedName("countryCode")
    public String mCountryCode;

    public CountryCodeResult(String countryCode) {
        this.mCountryCode = countryCode;
    }
}
