/*
 * Reads the current battery state from the sticky battery-changed broadcast and packs it into a
 * BatteryInfo holding a charge percentage and a charging-type label. One shared reader is reached
 * through the nested holder. A read falls back to level 0 and a null label when no broadcast is
 * returned or reading it throws.
 */
package com.appsflyer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

final class BatteryStateReader {
    private IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    static final class SingletonHolder {
        static final BatteryStateReader INSTANCE = new BatteryStateReader();
    }

    final BatteryInfo readBatteryInfo(Context context) {
        float batteryLevel = 0.0F;
        String chargingType = null;
        try {
            // Passing a null receiver only fetches the last sticky battery broadcast without
            // registering anything, so nothing needs unregistering; the result is null when no
            // such broadcast exists.
            Intent batteryStatus = context.registerReceiver(null, batteryFilter);
            if (batteryStatus != null) {
                int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ? true : false;
                                                                                                        if (isCharging) {
                    int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                    switch(chargePlug){
                        case BatteryManager.BATTERY_PLUGGED_USB:
                            chargingType = "usb";
                            break;
                        case BatteryManager.BATTERY_PLUGGED_AC:
                            chargingType = "ac";
                            break;
                        case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                            chargingType = "wireless";
                            break;
                        // Reached when the plug extra is missing (-1) or names another source, so
                        // a charging device always ends up with a non-null label.
                        default:
                            chargingType = "other";
                            break;
                    }
                } else {
                    // A device that is not charging gets an empty label, which is distinct from
                    // the null left when no broadcast could be read.
                    chargingType = "";
                }

                int rawLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int maxScale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if (-1 != rawLevel && -1 != maxScale) {
                    // Converts the raw level to a percentage of the reported scale, e.g. level 45
                    // on scale 200 gives 22.5; if either extra is missing the level stays 0.
                    batteryLevel = (float) rawLevel * 100.0F / (float) maxScale;
                }
            }
        } catch (Throwable t) {
            // battery state unavailable; defaults are returned
        }
        return new BatteryInfo(batteryLevel, chargingType);
    }

    final static class BatteryInfo {
        float level;
        String chargeType;

        BatteryInfo(float level, String chargeType) {
            this.level = level;
            this.chargeType = chargeType;
        }

        BatteryInfo() {
        }
    }
}
