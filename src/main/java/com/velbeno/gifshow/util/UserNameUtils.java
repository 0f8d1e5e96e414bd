package com.velbeno.gifshow.util;

import android.text.TextUtils;

/**
 * A user's name as shown in titles: the name, or the id when the user has none.
 */
public final class UserNameUtils {
    private UserNameUtils() {
    }

    public static String format(String userId, String name) {
        return TextUtils.isEmpty(name) || "null".equals(name) ? userId : name;
    }
}
