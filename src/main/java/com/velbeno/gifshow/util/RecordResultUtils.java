package com.velbeno.gifshow.util;

import com.velbeno.gifshow.log.StatLogger;

/** What the record screens do when the preview they opened returns. */
public final class RecordResultUtils {
    private RecordResultUtils() {
    }

    /** Logs the return from the preview. */
    public static void onPreviewResult() {
        StatLogger.logEvent("ks://record", "preview_result");
    }
}
