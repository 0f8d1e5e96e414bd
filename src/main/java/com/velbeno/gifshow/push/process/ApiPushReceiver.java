/*
 * Pulls push messages from the API when the device produces certain system events, each gated by
 * an experiment flag, and also on the app's own API_PUSH_RECEIVER action, which needs no flag.
 * Every fetched message goes to PushBroadcaster tagged with the channel "api", and PushReceiver2
 * then processes it. The receiver does nothing until register is called with a context.
 */
package com.velbeno.gifshow.push.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.experiment.ExperimentManager;
import com.velbeno.gifshow.model.response.PushMessageResponse;
import com.velbeno.gifshow.push.message.PushMessage;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.utils.NetworkUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public final class ApiPushReceiver extends BroadcastReceiver {
    /**
     * All four flags are read on every broadcast, even though each action consults only one of
     * them. A null flag counts as off.
     */
    public final void onReceive(Context context, Intent intent) {
        Boolean isOpenUnlockPush = ExperimentManager.getInstance().getExperimentValue(ExperimentManager.ExperimentKey.OVERSEA_GET_PUSH_TYPE_UNLOCKED, Boolean.class);
        Boolean isOpenWakePush = ExperimentManager.getInstance().getExperimentValue(ExperimentManager.ExperimentKey.OVERSEA_GET_PUSH_TYPE_SCREEN_ON, Boolean.class);
        Boolean isOpenSwitchPush = ExperimentManager.getInstance().getExperimentValue(ExperimentManager.ExperimentKey.OVERSEA_GET_PUSH_TYPE_NETWORK, Boolean.class);
        Boolean isOpenHomePush = ExperimentManager.getInstance().getExperimentValue(ExperimentManager.ExperimentKey.OVERSEA_GET_PUSH_TYPE_PRESS_HOME, Boolean.class);
        // Inside the switch, break means go on to fetch and return means do nothing. For example,
        // SCREEN_ON with a false or missing flag returns before any request is made.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "android.intent.action.USER_PRESENT":
                    if (isOpenUnlockPush != null && isOpenUnlockPush.booleanValue()) {
                        break;
                    }
                    return;
                case "android.intent.action.SCREEN_ON":
                    if (isOpenWakePush != null && isOpenWakePush.booleanValue()) {
                        break;
                    }
                    return;
                case "android.net.conn.CONNECTIVITY_CHANGE":
                    // A connectivity change fetches only when its flag is on and the network is
                    // connected at that moment, so a disconnect never triggers a request.
                    if (isOpenSwitchPush != null && isOpenSwitchPush.booleanValue() && NetworkUtil.isNetworkConnected(GifshowApplication.getInstance())) {
                        break;
                    }
                    return;
                case "android.intent.action.CLOSE_SYSTEM_DIALOGS":
                    if (isOpenHomePush != null && isOpenHomePush.booleanValue()) {
                        break;
                    }
                    return;
                // The app's own action skips the flag checks and always fetches.
                case "kwai.intent.action.API_PUSH_RECEIVER":
                    break;
                default:
                    return;
            }
            // ModelDataMapper maps the response, and the empty error consumer drops failures, so a
            // failed request leaves no trace. PushBroadcaster.send overwrites each message's
            // provider with "api".
            GifshowApplication.getApiService().getPushMessages().map(new ModelDataMapper()).subscribe(new Consumer<PushMessageResponse>() {
                @Override
                public final void accept(PushMessageResponse response) {
                    // A null response or an empty message list sends nothing.
                    if (response != null && !CollectionUtils.isEmpty(response.mPushMessages)) {
                        for (PushMessage message : response.mPushMessages) {
                            PushBroadcaster.send(message, "api");
                        }
                    }
                }
            }, Functions.emptyConsumer());
        }
    }

    /**
     * Each call registers a new instance, so calling it twice makes every matching event fetch
     * twice.
     */
    public static void register(Context context) {
        context.registerReceiver(new ApiPushReceiver(), new IntentFilter() {
            {
                addAction("android.intent.action.SCREEN_ON");
                addAction("android.net.conn.CONNECTIVITY_CHANGE");
                addAction("android.intent.action.USER_PRESENT");
                addAction("kwai.intent.action.API_PUSH_RECEIVER");
                addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            }
        });
    }
}
