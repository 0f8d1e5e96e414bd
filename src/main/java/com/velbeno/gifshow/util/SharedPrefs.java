package com.velbeno.gifshow.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.velbeno.utility.preference.SharedPreferenceCache;

/**
 * The app's default preferences (AppPreferences, CacheManager, DuplicatePushJudger), through the
 * Bundle-holding preference cache.
 */
public class SharedPrefs extends SharedPreferenceCache {
    public SharedPrefs(Context context) {
        super(PreferenceManager.getDefaultSharedPreferences(context));
    }
}
