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

    /** The data item under key, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getDataItem(String key) {
        return (T) data.get(key);
    }
}
