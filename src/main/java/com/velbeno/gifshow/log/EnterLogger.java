/*
 * Writes one system-log line under the tag "EnterLogger" for each detail-page entry: callers get
 * the one shared instance through Holder.get(), fill a Params keyed by the entered item, and pass
 * it to log.
 */
package com.velbeno.gifshow.log;

import android.util.Log;

/**
 * Logs that a photo's detail page was entered, with where from.
 */
public final class EnterLogger {
    private static final String TAG = "EnterLogger";

    public static final class Holder {
        private static final EnterLogger INSTANCE = new EnterLogger();

        public static EnterLogger get() {
            return INSTANCE;
        }
    }

    public static final class Params {
        public final Object key;
        public Object source;
        public String tag;
        public String page;

        public Params(Object key) {
            this.key = key;
        }
    }

    /**
     * A source, tag or page left unset prints as "null".
     */
    public void log(Params params) {
        Log.i(TAG, "enter " + params.key + " source=" + params.source + " tag=" + params.tag + " page=" + params.page);
    }
}
