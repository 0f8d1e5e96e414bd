/*
 * Decides on each refresh whether this device is in the seek-bar test group and keeps the answer
 * in a static flag.
 */
package com.velbeno.gifshow.seekbar;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.Log;

public final class SeekBarGate {
    private static boolean seekBarEnabled = false;

    public static void refreshSeekBarState() {
        float abTestProb = AppPreferences.getDetailAbTestProb();
        if (TestConfig.getAbtestProb() > 0.0f) {
            abTestProb = TestConfig.getAbtestProb();
        }
        // With no positive probability, the flag keeps its previous value, which starts as false.
        if (abTestProb <= 0.0f) {
            return;
        }
        // The first byte of the device id's hash puts this device into a test bucket
        if (Integer.parseInt(org.apache.commons.codec.digest.DigestUtils.md5Hex(App.deviceId).substring(0, 2), 16) % 255 < abTestProb * 255.0f) {
            seekBarEnabled = true;
            // Enabled devices also replace every occurrence of the version code in appVersion with
            // the next number, so 100 becomes 101.
            App.appVersion = App.appVersion.replace(String.valueOf(App.appVersionCode), String.valueOf(App.appVersionCode + 1));
            return;
        }
        seekBarEnabled = false;
    }

    public static boolean isSeekBarEnabled() {
        new StringBuilder("enableSeekBar:").append(seekBarEnabled);
        Log.debug();
        return seekBarEnabled;
    }
}
