/*
 * Keeps, per key, up to 10 search strings with the most recent first, stored as one comma-joined
 * string in the "search_history" preferences. The store is created lazily on first read.
 */
package com.velbeno.gifshow.widget;

import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.utility.preference.SharedPreferenceCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SearchHistory {

    public static SharedPreferenceCache store;

    public static List<String> getHistory(String key) {
        initStore();
        String joined = store.getString(key, null);
        if (TextUtils.isEmpty(joined)) {
            return new ArrayList();
        }
        // Returns a new mutable list, empty when nothing is stored for key.
        return new ArrayList(Arrays.asList(joined.split(",")));
    }

    public static void addHistory(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            List history = getHistory(key);
            // A repeated value is moved to the front instead of duplicated. Example: [a, b, c]
            // plus b gives [b, a, c].
            if (history.contains(value)) {
                history.remove(value);
            }
            history.add(0, value);
            // Only one entry is added per call, so dropping the last one keeps the list at 10.
            if (history.size() > 10) {
                history.remove(history.size() - 1);
            }
            // store is set by the getHistory call above; the list is rejoined with commas and
            // saved.
            store.edit().putString(key, TextUtils.join(",", history)).apply();
        }
    }

    public static void initStore() {
        if (store == null) {
            store = SharedPreferenceCache.obtain(GifshowApplication.getInstance(), "search_history");
        }
    }
}
