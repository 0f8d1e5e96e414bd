/*
 * Tracks battery level, charging state, temperature and signal strength in package-visible fields,
 * and reports nearby cell towers. start registers a battery broadcast receiver and a signal
 * listener at once. About ten seconds later it runs a background task that hooks the log manager's
 * device collector to battery broadcasts if an activity is in the foreground, then sends a cell
 * info event. stop removes the receiver and the listener on its first call; the fields keep their
 * last values.
 */
package com.velbeno.gifshow.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.kuaishou.client.log.info.proto.nano.ClientInfos;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.log.device.DeviceInfoCollector;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.async.BaseTask;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class SystemInfoCollector {
  private static final Pattern NAME_PATTERN =
    Pattern.compile("^([A-Za-z]{1}[A-Za-z0-9_]*[\\.|:])*[A-Za-z][A-Za-z0-9_]*$");

  /**
   * These fields hold the last values seen by the callbacks below and are 0 until the first
   * update.
   */
  int batteryLevel;
  boolean charging;
  int signalDbm;
  int temperature;

  private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
    @Override
    public final void onReceive(Context context, Intent intent) {
      // A full battery counts as charging as well. Missing level or temperature extras give 0, and
      // any exception leaves the earlier values in place.
      boolean isCharging = false;
      try {
        Bundle extras = intent.getExtras();
        extras.setClassLoader(getClass().getClassLoader());
        SystemInfoCollector.this.temperature = extras.getInt("temperature", 0);
        SystemInfoCollector.this.batteryLevel = extras.getInt("level", 0);
        int status = extras.getInt("status", -1);
        SystemInfoCollector collector = SystemInfoCollector.this;
        // status 2 is charging, 5 is full
        if ((status == BatteryManager.BATTERY_STATUS_CHARGING) || (status == BatteryManager.BATTERY_STATUS_FULL)) {
          isCharging = true;
        }
        collector.charging = isCharging;
        return;
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  };
  private PhoneStateListener signalListener = new PhoneStateListener() {
    @Override
    public final void onSignalStrengthsChanged(SignalStrength strength) {
      super.onSignalStrengthsChanged(strength);
      int dbm = strength.getCdmaDbm();
      if (-120 == dbm) {
        dbm = strength.getEvdoDbm();
      }
      if (-120 == dbm) {
        // fall back to the hidden getDbm()
        try {
          // If this call throws, dbm stays at -120.
          dbm = (Integer) SignalStrength.class.getDeclaredMethod("getDbm").invoke(strength);
        }
        catch (NoSuchMethodException e) {
          e.printStackTrace();
        }
        catch (IllegalAccessException e) {
          e.printStackTrace();
        }
        catch (InvocationTargetException e) {
          e.printStackTrace();
        }
      }
      SystemInfoCollector.this.signalDbm = dbm > 0 ? -120 : dbm;
    }
  };

  /**
   * Synchronized with stop. The delayed work hops from the main looper to a background executor,
   * so the receiver hookup and the cell lookup run off the main thread.
   */
  public final synchronized void start() {
    new Handler(Looper.getMainLooper()).postDelayed(
            new BaseTask()
            {
              @Override
              public final void doRun()
              {
                new AsyncTask()
                {
                  @Override
                  protected final Object doInBackground(Object[] params)
                  {
                    // The log manager's battery hook is set only when an activity is in the
                    // foreground; the cell report runs either way.
                    if (GifshowApplication.isActivityInForeground()) {
                      LogManager logManager = GifshowApplication.getLogManager();
                      DeviceInfoCollector deviceInfoCollector = logManager.logCollector;
                      LogManager.BatteryListener batteryListener = new LogManager.BatteryListener(logManager);
                      deviceInfoCollector.context
                              .registerReceiver(deviceInfoCollector.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                      deviceInfoCollector.listener = batteryListener;
                    }
                    SystemInfoCollector.reportCellInfo();
                    return null;
                  }
                }.executeOnExecutor(AppInitTask.executor, new Void[0]);
              }
            },
            10000L);
    // These registrations happen immediately, unlike the delayed work above.
    GifshowApplication.getInstance().registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    ((TelephonyManager)GifshowApplication.getInstance().getSystemService("phone")).listen(this.signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
  }

  /**
   * Builds a list of cells. It contains the serving cell (GSM cid and lac, or the CDMA base
   * station id as cid) and every neighboring cell with its lac, cid and rssi. Any throwable is
   * swallowed, so a failure just skips the report.
   */
  static void reportCellInfo() {
    try {
      ClientInfos.CellInfoRequest request = new ClientInfos.CellInfoRequest();
      TelephonyManager telephonyManager = (TelephonyManager)GifshowApplication.getInstance().getSystemService("phone");
      String networkOperator = telephonyManager.getNetworkOperator();
      ClientInfos.CellInfo currentCell = new ClientInfos.CellInfo();
      if ((telephonyManager.getCellLocation() instanceof GsmCellLocation)) {
        GsmCellLocation cellLocation = (GsmCellLocation)telephonyManager.getCellLocation();
        if (cellLocation != null) {
          currentCell.cid = cellLocation.getCid();
          currentCell.lac = cellLocation.getLac();
        }
      } else if ((telephonyManager.getCellLocation() instanceof CdmaCellLocation)) {
        CdmaCellLocation cellLocation = (CdmaCellLocation)telephonyManager.getCellLocation();
        if (cellLocation != null) {
          currentCell.cid = cellLocation.getBaseStationId();
        }
      }
      if (!TextUtils.isEmpty(networkOperator)) {
        // Example: operator "31026" gives MCC 310 and MNC 26. A string of three or fewer
        // characters leaves both at 0 and registered false.
        if (networkOperator.length() > 3) {
          // the first three digits are the MCC, the rest the MNC
          int mcc = Integer.parseInt(networkOperator.substring(0, 3));
          int mnc = Integer.parseInt(networkOperator.substring(3));
          currentCell.mcc = mcc;
          currentCell.mnc = mnc;
          currentCell.registered = true;
        }
      }
      List cellInfos = new ArrayList();
      // The serving cell is included only when a cell id was found; if no cells are found at all,
      // nothing is logged.
      if (currentCell.cid != 0) {
        cellInfos.add(currentCell);
      }
      List<NeighboringCellInfo> neighboringCellInfos = telephonyManager.getNeighboringCellInfo();
      if ((neighboringCellInfos != null) && (!neighboringCellInfos.isEmpty())) {
        for (NeighboringCellInfo neighboringCellInfo : neighboringCellInfos) {
          ClientInfos.CellInfo cellInfo = new ClientInfos.CellInfo();
          cellInfo.lac = neighboringCellInfo.getLac();
          // Neighbors copy the serving cell's MNC but not its MCC.
          cellInfo.mnc = currentCell.mnc;
          cellInfo.registered = false;
          cellInfo.cid = neighboringCellInfo.getCid();
          cellInfo.rssi = neighboringCellInfo.getRssi();
          cellInfos.add(cellInfo);
        }
      }
      if (!cellInfos.isEmpty()) {
        request.cells = ((ClientInfos.CellInfo[])cellInfos.toArray(new ClientInfos.CellInfo[cellInfos.size()]));
        ClientInfos.GenericEvent genericEvent = new ClientInfos.GenericEvent();
        genericEvent.payload = request;
        ErrorLogger.logGenericEvent(genericEvent);
      }
    } catch (Throwable ignored) {
      // cell info is best effort
    }
  }

  public final synchronized void stop() {
    // Nulling the receiver means a second call does nothing; the signal listener is removed in the
    // same step.
    if (this.batteryReceiver != null) {
      GifshowApplication.getInstance().unregisterReceiver(this.batteryReceiver);
      this.batteryReceiver = null;
      ((TelephonyManager)GifshowApplication.getInstance().getSystemService("phone")).listen(this.signalListener, PhoneStateListener.LISTEN_NONE);
    }
  }

  /**
   * Serializable app entry; Gson writes packageName under the key "package".
   */
  public static final class AppInfo
          implements Serializable
  {
    private static final long serialVersionUID = 1L;
    public String name;
    @SerializedName("package")
    public String packageName;
    public int running;
    public String version;
  }
}
