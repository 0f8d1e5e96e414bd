/*
 * Writes one system-log line per photo shown, with the record's key, source, tag and path; a
 * single instance comes from Holder.
 */
package com.velbeno.gifshow.log;

import android.util.Log;

/**
 * Logs each photo shown on the detail page, with where it was opened from.
 */
public final class PhotoShowTracker {
    private static final String TAG = "PhotoShowTracker";

    public static final class Holder {
        private static final PhotoShowTracker INSTANCE = new PhotoShowTracker();

        public static PhotoShowTracker getInstance() {
            return INSTANCE;
        }
    }

    public static final class Record {
        public final Object key;
        /**
         * Only key is fixed at construction; the other fields are filled in afterwards and print
         * as "null" when left unset.
         */
        public Object source;
        public String tag;
        public String path;

        public Record(Object key) {
            this.key = key;
        }
    }

    public void log(Record record) {
        Log.i(TAG, "show " + record.key + " source=" + record.source + " tag=" + record.tag + " path=" + record.path);
    }
}
