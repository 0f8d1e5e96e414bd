/*
 * Each outcome is a ProxyLog subclass that fixes its kind word. Calling log() writes one
 * system-log line built from the shared fields, and the subclass adds its own part through
 * extra(). The outer class is never instantiated and only groups the log types.
 */
package com.velbeno.gifshow.log;

import android.util.Log;

/**
 * Logs how the video proxy's download of a photo's video ended: stopped, complete, or failed,
 * with the candidate url it used and how long it played.
 */
public final class VideoProxyLogger {
    private static final String TAG = "VideoProxyLogger";

    private VideoProxyLogger() {}

    public abstract static class ProxyLog {
        final String kind;
        final Object label;
        final Object task;
        final Object photoId;
        final long playDuration;
        final int urlIndex;
        final String url;
        final boolean lastUrl;

        ProxyLog(String kind, Object label, Object task, Object photoId, long playDuration, int urlIndex, String url, boolean lastUrl) {
            this.kind = kind;
            this.label = label;
            this.task = task;
            this.photoId = photoId;
            this.playDuration = playDuration;
            this.urlIndex = urlIndex;
            this.url = url;
            this.lastUrl = lastUrl;
        }

        /**
         * The base adds nothing, and StopLog keeps this; CompleteLog and ErrorLog append their own
         * field.
         */
        String extra() {
            return "";
        }

        public final void log() {
            // E.g. a CompleteLog for photo 7 that played 1200 with urlIndex 1 as the last url
            // writes "complete <label> photo=7 played=1200 url[1]=<url> last duration=<duration>".
            Log.i(TAG, kind + " " + label + " photo=" + photoId + " played=" + playDuration + " url[" + urlIndex + "]=" + url
                    + (lastUrl ? " last" : "") + extra());
        }
    }

    public static final class StopLog extends ProxyLog {
        public StopLog(Object label, Object task, Object photoId, long playDuration, int urlIndex, String url, boolean lastUrl) {
            super("stop", label, task, photoId, playDuration, urlIndex, url, lastUrl);
        }
    }

    public static final class CompleteLog extends ProxyLog {
        final long duration;

        public CompleteLog(Object label, Object task, Object photoId, long playDuration, int urlIndex, String url, boolean lastUrl, long duration) {
            super("complete", label, task, photoId, playDuration, urlIndex, url, lastUrl);
            this.duration = duration;
        }

        @Override
        String extra() {
            return " duration=" + duration;
        }
    }

    public static final class ErrorLog extends ProxyLog {
        final Object error;

        public ErrorLog(Object label, Object task, Object photoId, long playDuration, int urlIndex, String url, boolean lastUrl, Object error) {
            super("error", label, task, photoId, playDuration, urlIndex, url, lastUrl);
            this.error = error;
        }

        @Override
        String extra() {
            return " error=" + error;
        }
    }
}
