/*
 * Reacts to unlock, screen-on, connectivity and close-system-dialogs broadcasts. On unlock and
 * screen-on it always calls the push plugin's requestApiPush, with 2 and 4 respectively. For each
 * of the four actions, an experiment flag decides whether an UNLOCK_PUSH_PROCESS broadcast goes
 * out one second later, and PushReceiver2 handles that broadcast by showing its top queued
 * message. A connectivity change also needs a connected network, and each action is logged once
 * handling ends.
 */
package com.velbeno.gifshow.push.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.experiment.ExperimentManager;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.push.PushPlugin;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.async.BaseTask;
import com.velbeno.utility.utils.NetworkUtil;

public final class UnlockReceiver extends BroadcastReceiver {
    /**
     * The flags are read on every broadcast, and a missing flag counts as off.
     */
    public final void onReceive(Context context, Intent intent) {
        Boolean isOpenUnlockPush = ExperimentManager.getInstance().getExperimentValue(ExperimentManager.ExperimentKey.OVERSEA_GET_PUSH_TYPE_UNLOCKED, Boolean.class);
        Boolean isOpenWakePush = ExperimentManager.getInstance().getExperimentValue(ExperimentManager.ExperimentKey.OVERSEA_GET_PUSH_TYPE_SCREEN_ON, Boolean.class);
        Boolean isOpenSwitchPush = ExperimentManager.getInstance().getExperimentValue(ExperimentManager.ExperimentKey.OVERSEA_GET_PUSH_TYPE_NETWORK, Boolean.class);
        Boolean isOpenHomePush = ExperimentManager.getInstance().getExperimentValue(ExperimentManager.ExperimentKey.OVERSEA_GET_PUSH_TYPE_PRESS_HOME, Boolean.class);
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "android.intent.action.USER_PRESENT":
                    // requestApiPush runs whatever the flag says; the flag gates only the delayed
                    // broadcast.
                    PluginLoader.getPlugin(PushPlugin.class).requestApiPush(2);
                    if (isOpenUnlockPush != null && isOpenUnlockPush.booleanValue()) {
                        scheduleUnlockPush();
                    }
                    break;
                case "android.intent.action.SCREEN_ON":
                    PluginLoader.getPlugin(PushPlugin.class).requestApiPush(4);
                    if (isOpenWakePush != null && isOpenWakePush.booleanValue()) {
                        scheduleUnlockPush();
                    }
                    break;
                case "android.net.conn.CONNECTIVITY_CHANGE":
                    if (isOpenSwitchPush != null && isOpenSwitchPush.booleanValue() && NetworkUtil.isNetworkConnected(GifshowApplication.getInstance())) {
                        scheduleUnlockPush();
                    }
                    break;
                case "android.intent.action.CLOSE_SYSTEM_DIALOGS":
                    if (isOpenHomePush != null && isOpenHomePush.booleanValue()) {
                        scheduleUnlockPush();
                    }
                    break;
                default:
                    break;
            }
            // Logs every non-null action, including ones that matched no case.
            Log.info("PushUnlockReceiver", intent.getAction());
        }
    }

    /**
     * Posts a task to the main thread that fires after 1000 ms. The broadcast carries no message,
     * because PushReceiver2 draws from its own pending queue.
     */
    private void scheduleUnlockPush() {
        AppUtils.postOnMainThreadDelayed(new BaseTask() {
            @Override
            public final void doRun() {
                Intent pushIntent = new Intent("kwai.intent.action.UNLOCK_PUSH_PROCESS");
                GifshowApplication.getInstance().sendBroadcast(pushIntent);
            }
        }, 1000);
    }

    /**
     * Each call registers a new instance without an export flag.
     */
    public static void register(Context context) {
        context.registerReceiver(new UnlockReceiver(), new IntentFilter() {
            {
                addAction("android.intent.action.SCREEN_ON");
                addAction("android.net.conn.CONNECTIVITY_CHANGE");
                addAction("android.intent.action.USER_PRESENT");
                addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            }
        });
    }
}
