// Stand-in for com.billy.cc.core.component.CCResult of the CC component bus (com.billy.android:cc),
// which no registry serves: the answer to a call, a code (0 for success), an error message, and the
// data items.
package com.billy.cc.core.component;

import java.util.HashMap;
import java.util.Map;

public class CCResult {
    static final int CODE_SUCCESS = 0;
    static final int CODE_ERROR_NO_COMPONENT = -5;
    static final int CODE_ERROR_NO_RESULT = -6;
    static final int CODE_ERROR_EXCEPTION = -7;

    final int code;
    final String errorMessage;
    final Map<String, Object> data;

    CCResult(int code, String errorMessage, Map<String, Object> data) {
        this.code = code;
        this.errorMessage = errorMessage;
        this.data = data == null ? new HashMap<String, Object>() : data;
    }

    /** A success carrying the given data (none for null). */
    public static CCResult success(Map<String, Object> data) {
        return new CCResult(CODE_SUCCESS, null, data == null ? null : new HashMap<String, Object>(data));
    }

    /** A success carrying one data item. */
    public static CCResult success(String key, Object value) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put(key, value);
        return new CCResult(CODE_SUCCESS, null, data);
    }

    static CCResult error(int code, String message) {
        return new CCResult(code, message, null);
    }

    /** The data item under key, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getDataItem(String key) {
        return (T) data.get(key);
    }
}
