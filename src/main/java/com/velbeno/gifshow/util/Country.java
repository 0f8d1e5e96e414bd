package com.velbeno.gifshow.util;

import com.google.gson.annotations.SerializedName;

/**
 * The country the user picked, stored by AppPreferences as JSON under "key_country"; it carries
 * the analytics app key of that country's release.
 */
public class Country {
    @SerializedName("umengAppKey")
    private String umengAppKey;

    public String getUmengAppKey() {
        return umengAppKey;
    }
}
