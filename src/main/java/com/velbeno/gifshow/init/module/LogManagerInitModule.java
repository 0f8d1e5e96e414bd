/*
 * Builds the process-wide LogManager when the context is attached. Its LogConfig callbacks read
 * app state, such as channel, version, user, device, location, upload host and report interval, at
 * the moment the manager calls them rather than copying it up front. The same step records the
 * main process's start time, or 0 when it did not start in the foreground. When home stops it
 * unregisters the device collector's battery receiver. On going to the background it calls
 * TestConfig.resetDebugServer when isRestDebugServer returns false.
 */
package com.velbeno.gifshow.init.module;

import android.content.Context;
import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.experiment.ExperimentManager;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.log.DefaultLogUploader;
import com.velbeno.gifshow.log.LogConfig;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.log.LogUploader;
import com.velbeno.gifshow.log.device.DeviceInfoCollector;
import com.velbeno.gifshow.log.model.LocationInfo;
import com.velbeno.gifshow.plugin.impl.map.MapLocation;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.router.RouteType;
import com.velbeno.utility.utils.NetworkUtils;

import java.util.Map;

public class LogManagerInitModule extends AppInitTask {
    /**
     * Null until onAttachContext runs; getLogManager returns it without creating one.
     */
    private static LogManager logManager;

    public static LogManager getLogManager() {
        return logManager;
    }

    @Override
    public final void onAttachContext(GifshowApplication context) {
        logManager = new LogManager(context, new LogConfig() {
            @Override
            public final Map<String, String> getExperimentParams() {
                return ExperimentManager.getInstance().params;
            }

            @Override
            public final String getChannel() {
                return GifshowApplication.channel;
            }

            @Override
            public final String getAppVersion() {
                return GifshowApplication.appVersion;
            }

            @Override
            public final int getImageQuality() {
                return GifshowApplication.imageQuality;
            }

            @Override
            public final String getDeviceModel() {
                return GifshowApplication.deviceModel;
            }

            @Override
            public final Long getUserId() {
                // Returns null when there is no entity info or its id is empty; otherwise parses
                // the id as a decimal long, so "12345" gives 12345L.
                return (GifshowApplication.entityInfo == null || TextUtils.isEmpty(GifshowApplication.entityInfo.getId())) ? null : Long.valueOf(Long.parseLong(GifshowApplication.entityInfo.getId()));
            }

            @Override
            public final int getCacheSize() {
                // The right shift by 20 divides by 1,048,576 and drops the remainder, so 3,670,016
                // gives 3.
                return ((int) AppPreferences.getCaculateCacheSize()) >> 20;
            }

            @Override
            public final String getProcessName() {
                return GifshowApplication.processName;
            }

            @Override
            public final boolean shouldLog() {
                // Logging stays on unless the preference disables it, and the proto debug flag
                // turns it on even then.
                return !AppPreferences.isLogDisabled() || TestConfig.isEnableProtoDebugLog();
            }

            @Override
            public final LocationInfo getLocation() {
                LocationInfo info = new LocationInfo();
                // Asks the "googlemap_component" component for its getLocation result; when none
                // comes back, an empty LocationInfo is still returned, never null.
                MapLocation plugin = (MapLocation) com.billy.cc.core.component.CC.obtainBuilder("googlemap_component").setActionName("getLocation").build().call().getDataItem("getLocationResult");
                if (plugin != null) {
                    info.address = plugin.getAddress();
                    info.latitude = plugin.getLatitude();
                    info.longitude = plugin.getLongitude();
                    info.city = plugin.mCity;
                    info.country = plugin.mCountry;
                    info.province = plugin.mProvince;
                    info.street = plugin.mStreet;
                }
                return info;
            }

            @Override
            public final String getDeviceId() {
                return GifshowApplication.deviceId;
            }

            @Override
            public final String getUploadUrl() {
                // The log collector's path on the ULOG route's host.
                String host = GifshowApplication.getRouterManager().getHost(RouteType.ULOG);
                return TextUtils.isEmpty(host) ? null : (host.contains("://") ? host : "http://" + host) + "/rest/log/collect";
            }

            @Override
            public final String getDatabaseName() {
                return "app_log_db";
            }

            @Override
            public final LogUploader getLogUploader() {
                return new DefaultLogUploader();
            }

            @Override
            public final long getReportInterval() {
                if (TestConfig.isEnableProtoDebugLog()) {
                    // In proto debug mode the fixed value 10000 overrides the interval stored in
                    // preferences.
                    return 10000;
                }
                return AppPreferences.getLogReportInterval();
            }

            @Override
            public final Long getFirstLaunchTime() {
                return GifshowApplication.firstLaunchTime;
            }
        });
        // The start time is recorded only in the main process; 0 marks a start that did not begin
        // in the foreground.
        if (NetworkUtils.isMainProcess(context)) {
            if (NetworkUtils.isAppForeground(context)) {
                GifshowApplication.startTime = System.currentTimeMillis();
            } else {
                GifshowApplication.startTime = 0;
            }
        }
    }

    @Override
    public final void onHomeStop(NewHomeActivity newHomeActivity) {
        super.onHomeStop(newHomeActivity);
        // Both the manager and its collector may still be null here. Unregister failures, such as
        // a receiver that was never registered, are printed and ignored.
        if (logManager != null && logManager.logCollector != null) {
            DeviceInfoCollector collector = logManager.logCollector;
            try {
                collector.context.unregisterReceiver(collector.batteryReceiver);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public final void onBackground() {
        super.onBackground();
        if (!TestConfig.isRestDebugServer()) {
            TestConfig.resetDebugServer();
        }
    }
}
