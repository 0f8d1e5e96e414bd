package com.velbeno.gifshow.systemaccount;

import android.content.Context;

import com.velbeno.utility.utils.SystemInfoUtils;

/**
 * Arms the repeating wake-up alarm: from Oreo on it goes through AlarmReceiver to AlarmJobService,
 * before that straight to AlarmService.
 */
public final class AlarmScheduler {
    private AlarmScheduler() {
    }

    public static void scheduleAlarm(Context context) {
        if (SystemInfoUtils.isOreoOrAbove()) {
            AlarmJobService.startAlarm(context);
        } else {
            AlarmService.startAlarmService(context);
        }
    }
}
