/*
 * Central push pipeline: it receives messages on five in-app actions and then shows, defers,
 * queues or discards each one, reporting every outcome to the server through pushReceive. All
 * state is static and shared across instances. That state is a pending unlock queue kept at three
 * or fewer, loaded lazily from AppPreferences and saved back after each change, plus a not-pushed
 * list re-read from preferences whenever it is used. UNLOCK_PUSH_RECEIVE adds to the queue, and
 * UNLOCK_PUSH_PROCESS takes the top entry and runs it through handlePush. handlePush consults
 * judgers in a fixed order, and a message none of them claims becomes a notification built in the
 * background one second later, or a direct activity launch.
 */
package com.velbeno.gifshow.push.process;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.init.module.ActivityContextInitModule;
import com.velbeno.gifshow.push.PushService;
import com.velbeno.gifshow.push.message.PushMessage;
import com.velbeno.gifshow.push.process.judger.DuplicatePushJudger;
import com.velbeno.gifshow.push.process.judger.FrequencyPushJudger;
import com.velbeno.gifshow.push.process.judger.PushJudger;
import com.velbeno.gifshow.push.process.judger.UnlockPushJudger;
import com.velbeno.gifshow.push.process.judger.WelcomePushJudger;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ExperimentConfigUtil;
import com.velbeno.gifshow.util.IntentResolver;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.StringUtils;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;
import me.leolin.shortcutbadger.ShortcutBadger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

public final class PushReceiver2 extends BroadcastReceiver {
    /**
     * Written through setCurrentKey by CurrentKeyDownloadListener.
     */
    private static String currentKey;
    /**
     * Every instance shares these judgers, and the order handlePush consults them in decides which
     * outcome a message gets.
     */
    private static final PushJudger duplicateRule = new DuplicatePushJudger();
    private static final PushJudger frequencyRule = new FrequencyPushJudger();
    private static final PushJudger lockedRule = new UnlockPushJudger();
    /**
     * Stays null until the first getPendingMessages call, then caches the queue also stored under
     * the key-unlock preference.
     */
    private static List<PushMessage> pendingMessages = null;
    private static List<PushMessage> pendingUnlockMessages;
    private static final PushJudger screenOnRule = new WelcomePushJudger();
    /**
     * Reported as discarded and cleared when WELCOME_PUSH_PROCESS arrives.
     */
    private static PushMessage welcomeMessage = null;

    static String setCurrentKey(String key) {
        currentKey = key;
        return key;
    }

    /**
     * The first call loads from preferences and falls back to a new empty list. Later calls return
     * the same cached object, so callers' changes take effect in memory and reach preferences only
     * through an explicit setKeyUnlockPushMessages.
     */
    private static List<PushMessage> getPendingMessages() {
        if (pendingMessages == null) {
            pendingMessages = AppPreferences.getKeyUnlockPushMessages();
        }
        if (pendingMessages == null) {
            pendingMessages = new ArrayList();
        }
        return pendingMessages;
    }

    /**
     * An empty server key is sent as null. Both results of the report are ignored, so a failed
     * report is silently dropped.
     */
    private static void reportPushReceive(PushMessage info, String msg) {
        String serverKey = TextUtils.isEmpty(info.serverKey) ? null : info.serverKey;
        GifshowApplication.getApiService().pushReceive(info.provider, info.messageId, serverKey, msg, PushService.StartupInfo.source).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (StringUtils.equals("kwai.intent.action.PUSH_PROCESS", action)) {
            PushMessage message = null;
            // A failing parcel read is swallowed, and a message without an id is ignored because
            // the notification and PendingIntent ids derive from it.
            try {
                message = (PushMessage) intent.getParcelableExtra("kwai.intent.extra.PUSH_MESSAGE");
            } catch (Exception e) {
            }
            if (message != null && message.messageId != null) {
                handlePush(message);
            }
        } else if (StringUtils.equals("kwai.intent.action.UNLOCK_PUSH_PROCESS", action)) {
            PushMessage info;
            // When the frequency judger's canHandle accepts the current head (checked before
            // sorting), that head is saved once to the not-pushed list, matched by id, and nothing
            // is shown. Otherwise the queue is sorted, the top entry is removed and the remainder
            // persisted, and the entry goes through handlePush with showType 0.
            if (!getPendingMessages().isEmpty()) {
                if (frequencyRule.canHandle(getPendingMessages().get(0))) {
                    pendingUnlockMessages = AppPreferences.getNotPushedMessages();
                    if (!pendingUnlockMessages.contains(getPendingMessages().get(0))) {
                        pendingUnlockMessages.add(getPendingMessages().get(0));
                        AppPreferences.setNotPushedMessages(pendingUnlockMessages);
                    }
                    return;
                }
                List<PushMessage> list = getPendingMessages();
                sortPending(list);
                info = list.remove(0);
                AppPreferences.setKeyUnlockPushMessages(list);
                info.showType = 0;
                handlePush(info);
            }
        } else if (StringUtils.equals("kwai.intent.action.UNLOCK_PUSH_RECEIVE", action)) {
            // A duplicate, or a message already queued with the same id, is reported as discarded.
            // Otherwise it is appended and the oldest entry is evicted past three: queue [A,B,C]
            // plus D becomes [A,B,C,D], then A is reported discarded, leaving [B,C,D].
            PushMessage info = (PushMessage) intent.getParcelableExtra("kwai.intent.extra.PUSH_MESSAGE");
            if (info != null) {
                if (duplicateRule.canHandle(info) || getPendingMessages().contains(info)) {
                    reportPushReceive(info, "discard");
                    return;
                }
                getPendingMessages().add(info);
                if (getPendingMessages().size() > 3) {
                    reportPushReceive(getPendingMessages().remove(0), "discard");
                }
                AppPreferences.setKeyUnlockPushMessages(getPendingMessages());
            }
        } else if (StringUtils.equals("kwai.intent.action.WELCOME_PUSH_PROCESS", action)) {
            if (welcomeMessage != null) {
                reportPushReceive(welcomeMessage, "discard");
                welcomeMessage = null;
            }
        } else if (StringUtils.equals("kwai.intent.action.WELCOME_PUSH_RECEIVE", action)) {
            // This action is reported as discarded straight away and never shown.
            reportPushReceive((PushMessage) intent.getParcelableExtra("kwai.intent.extra.PUSH_MESSAGE"), "discard");
        }
    }

    // Higher priority first; on equal priority the message that expires later comes first.
    private static void sortPending(List<PushMessage> pendingMessages) {
        // Worked example: if l expires at 5000 and r at 8000, expireDiff is
        // (now-5000)-(now-8000)=3000, which returns 1, so l sorts after r. Priorities 2 and 1 give
        // a diff of 1, which returns -1, so the priority-2 message comes first.
        Collections.sort(pendingMessages, new Comparator<PushMessage>() {
            public final int compare(PushMessage l, PushMessage r) {
                long priorityDiff = l.priority - r.priority;
                if (priorityDiff == 0) {
                    long expireDiff = System.currentTimeMillis() - (l.createTime + l.offlineExpireMillis)
                            - (System.currentTimeMillis() - (r.createTime + r.offlineExpireMillis));
                    if (expireDiff == 0) {
                        return 0;
                    }
                    if (expireDiff > 0) {
                        return 1;
                    }
                    return -1;
                } else if (priorityDiff > 0) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * From Tiramisu on, the receiver is registered as not exported, so only broadcasts from inside
     * the app reach it. Older versions register without that flag.
     */
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter() {
            {
                addAction("kwai.intent.action.UNLOCK_PUSH_PROCESS");
                addAction("kwai.intent.action.UNLOCK_PUSH_RECEIVE");
                addAction("kwai.intent.action.WELCOME_PUSH_PROCESS");
                addAction("kwai.intent.action.WELCOME_PUSH_RECEIVE");
                addAction("kwai.intent.action.PUSH_PROCESS");
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(new PushReceiver2(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new PushReceiver2(), filter);
        }
    }

    /**
     * The judgers run in order: screen-on, lock, frequency, duplicate. The first whose handle
     * returns true decides the outcome, and later judgers are not called for that message.
     */
    private static void handlePush(PushMessage info) {
        Intent serviceIntent = null;
        // Re-read from preferences on every call; the screen-on and frequency branches append to
        // it and save it back.
        pendingUnlockMessages = AppPreferences.getNotPushedMessages();
        if (screenOnRule.handle(info)) {
            reportPushReceive(info, "wait_show");
            pendingUnlockMessages.add(info);
            AppPreferences.setNotPushedMessages(pendingUnlockMessages);
        } else if (lockedRule.handle(info)) {
            reportPushReceive(info, "wait_unlock");
        } else if (frequencyRule.handle(info)) {
            // With the experiment on, the message gets showType 1 and joins the pending queue
            // unless it is a duplicate, and is then rebroadcast with its own provider so it
            // re-enters onReceive as PUSH_PROCESS. Without the experiment it is reported as
            // freqcontrol. Both paths add it to the not-pushed list.
            if (ExperimentConfigUtil.isPushFrequencyToUnlock()) {
                info.showType = 1;
                if (info != null) {
                    if (duplicateRule.canHandle(info) || getPendingMessages().contains(info)) {
                        reportPushReceive(info, "discard");
                    } else {
                        List<PushMessage> pendings = getPendingMessages();
                        pendings.add(info);
                        sortPending(pendings);
                        if (pendings.size() > 3) {
                            // After sorting, the last entry ranks lowest. Priorities 5,3,3,1 with
                            // four entries drop and report the priority-1 message.
                            reportPushReceive(getPendingMessages().remove(pendings.size() - 1), "discard");
                        }
                        AppPreferences.setKeyUnlockPushMessages(pendings);
                    }
                }
                PushBroadcaster.send(info, info.provider);
            } else {
                reportPushReceive(info, "freqcontrol");
            }
            pendingUnlockMessages.add(info);
            AppPreferences.setNotPushedMessages(pendingUnlockMessages);
        } else if (duplicateRule.handle(info)) {
            reportPushReceive(info, "duplicated");
        } else {
            GifshowApplication application = GifshowApplication.getInstance();
            String provider = info.provider;
            String message = info.body;
            String title = info.title;
            // An activity intent is built only for click-payload messages or when both title and
            // body are non-null. A URI that IntentResolver cannot resolve, or no URI at all, falls
            // back to NewHomeActivity, with any non-null URI attached as data.
            if (info.clickPayload || (message != null && title != null)) {
                if (!TextUtils.isEmpty(info.uri)) {
                    serviceIntent = IntentResolver.resolveIntent(application, Uri.parse(info.uri), false);
                }
                if (serviceIntent == null) {
                    serviceIntent = new Intent(application, NewHomeActivity.class);
                    if (info.uri != null) {
                        serviceIntent.setData(Uri.parse(info.uri));
                    }
                }
                serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                serviceIntent.putExtra("provider", provider);
                serviceIntent.putExtra("server_key", info.serverKey);
                serviceIntent.putExtra("message_id", info.messageId);
            }
            // The launcher badge is updated only while the app is in the background, and the
            // message's count is zeroed afterwards.
            if (!ActivityContextInitModule.getActivityContext().isForeground() && info.badgeCount != 0) {
                AppPreferences.setShortcutBadgerCount(info.badgeCount);
                ShortcutBadger.applyCount(GifshowApplication.getInstance(), info.badgeCount);
                info.badgeCount = 0;
            }
            if (serviceIntent != null) {
                // A click-payload message launches its activity directly with no notification.
                // Otherwise the notification is built and posted on the background scheduler after
                // 1000 ms, and build errors are dropped.
                if (info.clickPayload) {
                    GifshowApplication.getInstance().startActivity(serviceIntent);
                } else {
                    final PushMessage pushMessage = info;
                    final Intent intent = serviceIntent;
                    AppUtils.postOnMainThreadDelayed(() -> {
                        final Context context = GifshowApplication.getInstance();
                        Observable.fromCallable((Callable<Notification>) () -> NotificationBuilder.buildNotification(pushMessage, intent, context))
                                .subscribeOn(RxSchedulers.BACKGROUND).observeOn(RxSchedulers.BACKGROUND)
                                .subscribe(new NotificationPoster(context, pushMessage), Functions.emptyConsumer());
                    }, 1000);
                }
                // Reported as notified right away, before the delayed build runs. A message with
                // no activity intent is reported as sneaked and shows nothing.
                reportPushReceive(info, "notified");
                return;
            }
            reportPushReceive(info, "sneaked");
        }
    }
}
