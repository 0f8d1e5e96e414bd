package com.velbeno.utility.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Which maker's Android the device runs, by the name the app uses for it (EMUI, MIUI, OPPO, VIVO,
 * FLYME, 360, QIKU), read from the build's manufacturer, brand and display.
 */
public class RomUtils {
    public static boolean isRom(String rom) {
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toUpperCase(Locale.US);
        switch (rom.toUpperCase(Locale.US)) {
            case "EMUI":
                return maker.contains("HUAWEI") || maker.contains("HONOR");
            case "MIUI":
                return maker.contains("XIAOMI") || maker.contains("REDMI");
            case "FLYME":
                return maker.contains("MEIZU") || String.valueOf(Build.DISPLAY).toUpperCase(Locale.US).contains("FLYME");
            case "360":
            case "QIKU":
                return maker.contains("QIKU") || maker.contains("360");
            default:
                return maker.contains(rom.toUpperCase(Locale.US));
        }
    }
}
