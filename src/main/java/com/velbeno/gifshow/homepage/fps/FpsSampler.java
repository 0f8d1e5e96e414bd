/*
 * Holds the per-page report count and the process-wide decision whether frame-rate sampling is on.
 * The decision is made once when the class loads: always on for the channels that isDebugMode
 * accepts, and otherwise on with the probability set in preferences.
 */
package com.velbeno.gifshow.homepage.fps;

import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.utility.env.AppEnv;

import java.util.Random;

public final class FpsSampler {
    /**
     * Per-sampler report cap, compared with <= by FpsMonitor.
     */
    static int maxReportCount = 1000;
    private static boolean sEnabled = false;
    int pageId;
    /**
     * Incremented by FpsMonitor for each report sent.
     */
    int reportCount = 0;

    public FpsSampler(int pageId) {
        this.pageId = pageId;
    }

    // Debug builds always sample; otherwise sampling is decided once by the configured ratio.
    static {
        boolean enabled;
        if (isDebugMode()) {
            enabled = true;
        } else {
            float fps_monitor_switch_ratio = AppPreferences.getFrameRateSwitchRatio();
            // The ratio is clamped to [0, 1]. nextFloat returns a value in [0, 1), so a ratio of 0
            // never enables sampling and 1 always does. Example: 0.05 enables it in about 5% of
            // processes.
            if (fps_monitor_switch_ratio > 1.0f) {
                fps_monitor_switch_ratio = 1.0f;
            } else if (fps_monitor_switch_ratio < 0.0f) {
                fps_monitor_switch_ratio = 0.0f;
            }
            if (new Random().nextFloat() < fps_monitor_switch_ratio) {
                enabled = true;
            } else {
                enabled = false;
            }
        }
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    static boolean isDebugMode() {
        // The channel is compared without regard to case.
        return AppEnv.channel.equalsIgnoreCase("huidu") || AppEnv.channel.equalsIgnoreCase("debug");
    }
}
