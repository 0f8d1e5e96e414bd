// Stand-in for the IM SDK's preference store (com.kwai.chat.sdk.internal.preference.PreferenceUtil):
// the "im_sdk" shared preferences of the application context NetworkContext holds.
package com.kwai.chat.sdk.internal.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwai.chat.components.clogic.base.NetworkContext;

public class PreferenceUtil {
    private static SharedPreferences prefs() {
        Context context = NetworkContext.getContext();
        return context == null ? null : context.getSharedPreferences("im_sdk", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getInt(key, def);
    }

    public static String getString(String key, String def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getString(key, def);
    }

    public static void putString(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(key, value).apply();
        }
    }
}
