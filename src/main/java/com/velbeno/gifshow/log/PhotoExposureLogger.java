/*
 * Writes one system-log line per cover exposure, holding only the event's key, through a single
 * shared instance reached from Holder.
 */
package com.velbeno.gifshow.log;

import android.util.Log;

/**
 * Logs that a photo's cover came into view in a list.
 */
public final class PhotoExposureLogger {
    private static final String TAG = "PhotoExposureLogger";

    public static final class Holder {
        /**
         * Created when Holder is first used; class initialization makes that happen once, even
         * across threads.
         */
        private static final PhotoExposureLogger INSTANCE = new PhotoExposureLogger();

        public static PhotoExposureLogger get() {
            return INSTANCE;
        }
    }

    public static final class PhotoExposureEvent {
        public final Object photo;
        public final Object key;

        public PhotoExposureEvent(Object photo, Object key) {
            this.photo = photo;
            this.key = key;
        }
    }

    public void log(PhotoExposureEvent event) {
        Log.i(TAG, "exposure " + event.key);
    }
}
