package com.velbeno.gifshow.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.util.AppPreferences;

import java.util.Random;

/**
 * Schedules the regular background upload of the contacts: an alarm at the interval the server
 * sets (AppPreferences.getUploadContactsInterval, in ms) wakes UploadContactsReceiver, which
 * uploads them. Only the share of devices the server names (getUploadContactsPercentage) take
 * part; without an interval nothing is scheduled.
 */
public final class UploadContactsService {

  private UploadContactsService() {
  }

  public static void scheduleUploadContacts() {
    long interval = AppPreferences.getUploadContactsInterval();
    if (interval <= 0 || new Random().nextFloat() >= AppPreferences.getUploadContactsPercentage()) {
      return;
    }
    Context context = GifshowApplication.getAppContext();
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    if (alarmManager == null) {
      return;
    }
    PendingIntent upload = PendingIntent.getBroadcast(context, 0, new Intent(context, UploadContactsReceiver.class),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    long now = System.currentTimeMillis();
    long first = Math.max(now, AppPreferences.getLastUploadContactsCheckTime() + interval);
    alarmManager.setInexactRepeating(AlarmManager.RTC, first, interval, upload);
    AppPreferences.setLastUploadContactsCheckTime(now);
  }
}
