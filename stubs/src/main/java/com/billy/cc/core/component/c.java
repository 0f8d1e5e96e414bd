// Stand-in for com.billy.cc.core.component.c (scrambled name, as the code calls it) of the CC
// component bus, which no registry serves: CCResult under its scrambled name, with its factories.
package com.billy.cc.core.component;

import java.util.HashMap;
import java.util.Map;

public class c extends CCResult {
    c(int code, String errorMessage, Map<String, Object> data) {
        super(code, errorMessage, data);
    }

    /** A success carrying the given data (none for null). */
    public static c a(Map<String, Object> data) {
        return new c(CODE_SUCCESS, null, data == null ? null : new HashMap<String, Object>(data));
    }

    /** A success carrying one data item. */
    public static c a(String key, Object value) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put(key, value);
        return new c(CODE_SUCCESS, null, data);
    }

    static c error(int code, String message) {
        return new c(code, message, null);
    }

    /** getDataItem under its scrambled name. */
    public <T> T a(String key) {
        return getDataItem(key);
    }
}
