/*
 * Wires push delivery into the AppInitTask lifecycle hooks. On attach it adds a push-click
 * lifecycle tracker and schedules alarm, push and keep-alive work five seconds later. Only in the
 * main process does it also register four receivers and create notification channels on Android O
 * and later. Home creation, home stop, first frame and app exit each hand work to the PushPlugin
 * that PluginLoader returns, and most of these calls are delayed by ten seconds. No state is kept
 * between hooks.
 */
package com.velbeno.gifshow.init.module;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.push.PushPlugin;
import com.velbeno.gifshow.processprotect.ProcessProtectScheduler;
import com.velbeno.gifshow.push.PushClickTracker;
import com.velbeno.gifshow.push.PushScheduler;
import com.velbeno.gifshow.push.process.ApiPushReceiver;
import com.velbeno.gifshow.push.process.PushReceiver2;
import com.velbeno.gifshow.push.process.UnlockReceiver;
import com.velbeno.gifshow.push.process.register.PushRegisterReceiver;
import com.velbeno.gifshow.systemaccount.AlarmScheduler;
import com.velbeno.gifshow.util.notification.NotificationHelper;
import com.velbeno.utility.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class PushInitModule extends AppInitTask {
    @Override
    public final void onAttachContext(GifshowApplication app) {
        super.onAttachContext(app);
        // The tracker is registered before the main-process check, so it is added in whichever
        // process runs this hook.
        GifshowApplication.getInstance().registerActivityLifecycleCallbacks(new PushClickTracker());
        // The five-second delay keeps the scheduling calls out of the attach step. Because they
        // come before the main-process check, they run in every process.
        runDelayed5s(() -> {
            AlarmScheduler.scheduleAlarm(GifshowApplication.getInstance());

            PushScheduler.schedulePush(GifshowApplication.getInstance(), "init_push");
            ProcessProtectScheduler.scheduleKeepAlive(GifshowApplication.getInstance());
        });
        // The receiver registrations and channel creation below are skipped outside the main
        // process. Those processes keep only the tracker and the delayed scheduling above.
        if (NetworkUtils.isInMainProcess(GifshowApplication.getInstance())) {
            UnlockReceiver.register(app);
            ApiPushReceiver.register(app);
            PushRegisterReceiver.registerReceiver(app);
            PushReceiver2.register(app);
            NotificationManager notificationManager =
                    (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26 (O). A null service result skips
            // channel setup entirely.
            if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels are collected and then created in one batch call. A null return from
                // createChannelIfAbsent leaves that channel out of the batch.
                List<NotificationChannel> newNotificationChannelList = new ArrayList<>();
                NotificationChannel commonChannel = NotificationHelper.createChannelIfAbsent(app,
                        R.string.notification_channel_common, NotificationManager.IMPORTANCE_LOW, notificationManager);
                if (commonChannel != null) {
                    newNotificationChannelList.add(commonChannel);
                }
                NotificationChannel systemChannel = NotificationHelper.createChannelIfAbsent(app,
                        R.string.notification_channel_system, NotificationManager.IMPORTANCE_LOW, notificationManager);
                if (systemChannel != null) {
                    newNotificationChannelList.add(systemChannel);
                }

                NotificationChannel messageChannel = NotificationHelper.createChannelIfAbsent(app,
                        R.string.notification_channel_message, NotificationManager.IMPORTANCE_LOW, notificationManager);
                if (messageChannel != null) {
                    newNotificationChannelList.add(messageChannel);
                }
                // The call channel is the only one created with IMPORTANCE_HIGH; the other three
                // use IMPORTANCE_LOW.
                NotificationChannel callChannel = NotificationHelper.createChannelIfAbsent(app,
                        R.string.notification_channel_call, NotificationManager.IMPORTANCE_HIGH, notificationManager);
                if (callChannel != null) {
                    newNotificationChannelList.add(callChannel);
                }

                // If all four helper calls return null, the list stays empty and
                // createNotificationChannels is not called.
                if (!newNotificationChannelList.isEmpty()) {
                    notificationManager.createNotificationChannels(newNotificationChannelList);
                }
            }
        }
    }

    @Override
    public final void onHomeCreate(NewHomeActivity activity, Bundle savedInstance) {
        super.onHomeCreate(activity, savedInstance);
        // Ten seconds after home creation, Huawei push is initialised and then API push is
        // requested with argument 0.
        runDelayed10s(() -> {
            PluginLoader.getPlugin(PushPlugin.class).initHuaweiPush();
            PluginLoader.getPlugin(PushPlugin.class).requestApiPush(0);
        });
    }

    @Override
    public final void onHomeStop(NewHomeActivity activity) {
        super.onHomeStop(activity);
        PushPlugin pushPlugin = PluginLoader.getPlugin(PushPlugin.class);
        // The plugin is looked up now, but disconnectHuaweiPush runs ten seconds later on that
        // same instance.
        runDelayed10s(pushPlugin::disconnectHuaweiPush);
    }

    @Override
    public final void onFirstFrame() {
        // initHuaweiPush is also called from the delayed task in onHomeCreate, so in one launch it
        // can be reached from both hooks.
        runDelayed10s(() -> {
            PluginLoader.getPlugin(PushPlugin.class).initOppoPush();
            PluginLoader.getPlugin(PushPlugin.class).initXiaomiPush();
            PluginLoader.getPlugin(PushPlugin.class).initHuaweiPush();
        });
    }

    @Override
    public final void onAppExit() {
        super.onAppExit();
        // App exit requests API push at once with argument 5, whereas home creation passes 0 after
        // a delay.
        PluginLoader.getPlugin(PushPlugin.class).requestApiPush(5);
    }
}
