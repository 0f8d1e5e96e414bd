/*
 * Builds a DeviceInfo snapshot from OS, display, memory, storage, audio and notification state,
 * plus battery readings cached from battery broadcasts. Each snapshot is built on a new thread:
 * once per collectAsync call for the listener passed there, and once per battery broadcast for the
 * listener field if it is set. The battery fields start at zero and hold the values of the last
 * broadcast received.
 */
package com.velbeno.gifshow.log.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.util.DisplayMetrics;

import com.kuaishou.protobuf.log.stat.client.device.nano.DeviceInfo;
import com.kuaishou.protobuf.log.stat.client.device.nano.WifiInfo;
import com.velbeno.gifshow.log.LogConfig;
import com.velbeno.utility.utils.NetworkUtils;

import java.math.BigDecimal;

public final class DeviceInfoCollector implements InfoSource<DeviceInfo> {
  /**
   * Updates the cached battery values from each broadcast and then publishes a fresh snapshot; it
   * has an effect only once registered for battery intents.
   */
  public BroadcastReceiver batteryReceiver;

  //电池温度
  int batteryTemperature;
  //电池剩余
  int batteryLevel;
  //是否正在充电
  boolean charging;
  public final Context context;
  private final LogConfig dataProvider;

  public DeviceInfoCollector(Context context, LogConfig dataProvider) {
    this.batteryReceiver = new BroadcastReceiver() {
      @Override
      public final void onReceive(Context context, Intent intent) {
        // Missing extras read as 0, and a missing status defaults to -1, which counts as not
        // charging.
        batteryTemperature = intent.getIntExtra("temperature", 0);
        batteryLevel = intent.getIntExtra("level", 0);
        int status = intent.getIntExtra("status", -1);
        // A full battery counts as charging, as does one charging now.
        charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
            status == BatteryManager.BATTERY_STATUS_FULL;
        new Thread(new Runnable() {
          @Override
          public final void run() {
            if (listener != null)
              listener.onInfoCollected(collectDeviceInfo());
          }
        }).start();
      }
    };
    this.context = context;
    this.dataProvider = dataProvider;
  }

  /**
   * Receives the snapshots started by battery broadcasts; collectAsync uses its own argument
   * instead.
   */
  public Listener<DeviceInfo> listener;

  @Override
  public void collectAsync(final Listener<DeviceInfo> listener) {
    new Thread(new Runnable() {
      @Override
      public final void run() {
        // The passed listener is called on the worker thread, not on the caller's thread.
        listener.onInfoCollected(collectDeviceInfo());
      }
    }).start();
  }

  final DeviceInfo collectDeviceInfo() {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    long memorySize = NetworkUtils.getTotalMemorySize();
    long availableMemorySize = NetworkUtils.getAvailableMemorySize(context);
    DeviceInfo deviceInfo = new DeviceInfo();
    deviceInfo.osVersion = String.valueOf(Build.VERSION.SDK_INT);
    deviceInfo.model = Build.MODEL;
    deviceInfo.hardwareInfo = NetworkUtils.getHardwareInfo();
    // Shifting right by 20 divides by 1,048,576, so 4294967296 becomes 4096; the int cast keeps
    // the low 32 bits.
    deviceInfo.totalMemory = (int) (memorySize >> 20);
    deviceInfo.screenDpi = metrics.densityDpi;
    deviceInfo.screenWidth = metrics.widthPixels;
    deviceInfo.screenHeight = metrics.heightPixels;
    deviceInfo.batteryTemperature = batteryTemperature;
    try {
      // Rounded half-up to four decimals, so 0.123456 becomes 0.1235; if this throws, memoryUsage
      // is skipped too and stays unset.
      deviceInfo.cpuUsage = new BigDecimal(NetworkUtils.getCpuUsage())
          .setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
      // Zero total memory gives 0 instead of dividing by zero; otherwise 1024 free of 4096 gives 75.0.
      deviceInfo.memoryUsage = memorySize != 0 ? new BigDecimal(
          (float) ((memorySize - availableMemorySize) * 100) / memorySize)
          .setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue() : 0;
    } catch (Exception e) {
    }
    deviceInfo.batteryLevel = batteryLevel;
    deviceInfo.charging = charging;
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    if (audioManager == null) {
      deviceInfo.volume = 0;
    } else {
      int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      // Scaled to a percentage, so volume 7 of max 15 gives about 46.67; a max of 0 gives 0 rather
      // than dividing by zero.
      deviceInfo.volume = (maxVolume == 0 ? 0 : ((float) volume / (float) maxVolume)) * 100;
    }
    // Maps a 0-255 brightness onto 0-100, so 255 gives 100 and 51 gives 20.
    deviceInfo.screenBrightness = (NetworkUtils.getScreenBrightness(context)) * 100 / 255.0f;
    deviceInfo.wiredHeadsetOn = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
    deviceInfo.totalStorage = (int) (NetworkUtils.getTotalStorageSize() >> 20);
    deviceInfo.availableStorage = (int) (NetworkUtils.getAvailableStorageSize() >> 20);
    deviceInfo.extraInfo = dataProvider.getExtraInfo();
    String did = NetworkUtils.getDeviceId(context);
    String iid = NetworkUtils.getInstallId(context);
    // Null ids become empty strings before they are set on the message.
    deviceInfo.deviceId = did == null ? "" : did;
    deviceInfo.installId = iid == null ? "" : iid;
    try {
      WifiInfo wifi = new WifiInfo();
      // 3: notifications enabled, 2: notifications disabled
      if (!NetworkUtils.isSdkAtLeast(19)) {
        // In this branch the status is set, but wifi is never assigned to deviceInfo, so wifiInfo
        // stays unset below API 19.
        wifi.notificationStatus = 0;
      } else {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled())
          wifi.notificationStatus = 3;
        else {
          wifi.notificationStatus = 2;
        }
        // The WifiInfo is attached only here, and any Throwable from the notification check drops
        // it without notice.
        deviceInfo.wifiInfo = wifi;
      }
    } catch (Throwable ignored) {
    }

    return deviceInfo;
  }
}
