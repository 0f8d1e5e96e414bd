package com.velbeno.gifshow.uilog;

import com.velbeno.gifshow.log.StatLogger;

public final class UiLogHelper {
    public static void logRecord7sPage() {
        StatLogger.logEvent("ks://mercury/ui", "record", "mode", "7s");
    }

    public static void logRecord17sPage() {
        StatLogger.logEvent("ks://mercury/ui", "record", "mode", "17s");
    }

    public static void logRecord57sPage() {
        StatLogger.logEvent("ks://mercury/ui", "record", "mode", "57s");
    }

    public static void logLoginPage() {
        StatLogger.logEvent("ks://mercury/ui", "login");
    }
}
