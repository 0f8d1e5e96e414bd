/*
 * Turns broadcasts from the link service into calls on listeners held in static fields of the link
 * client class. onReceive reads the action and the extra_act_time stamp and dispatches on the
 * action. The service-created callback runs on LinkTaskExecutor, dispatched messages go straight
 * to their listener on the receiver thread, and connection and push actions reach their listeners
 * only when the broadcast is fresh. State changes are written into one shared
 * SessionStateListener, which TaskScheduler.cancel clears before TaskScheduler.schedule queues it
 * again.
 */
package com.kwai.chat.kwailink.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.kwai.chat.components.clogic.async.LogicTask;
import com.kwai.chat.components.clogic.async.TaskScheduler;
import com.kwai.chat.components.mylogger.LogControl;
import com.kwai.chat.components.mylogger.Logger;
import com.kwai.chat.kwailink.base.LinkTaskExecutor;
import com.kwai.chat.kwailink.data.PushNotifierData;

import java.util.ArrayList;

public class KwaiLinkNotifyClientBroadcastReceiver
extends BroadcastReceiver {
    /**
     * One instance for all broadcasts; each state-change broadcast overwrites its two state fields
     * before rescheduling it.
     */
    private static SessionStateListener sessionStateListener = new SessionStateListener();

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Defaults to -1 when the sender gave no stamp; the freshness checks below then fail,
        // since elapsedRealtime() of 500000 minus -1 is 500001, not under 100.
        long actionTime = intent.getLongExtra("extra_act_time", -1L);
        if (LogControl.isEnabled("log_control_link_mylog")) {
            Logger.log("LNClientReceiver", "action=" + action + ", actionTime=" + actionTime);
        }
        // A null or empty action is dropped, after the log line has been written.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if ("com.kwai.chat.kwailink.ACTION_LINK_SERVICE_CREATED".equals(action)) {
            if (KwaiLinkClient.serviceCreatedListener != null) {
                // The listener runs on the link executor, not on the thread delivering the
                // broadcast.
                LinkTaskExecutor.getInstance().execute(new LogicTask() {
                    @Override
                    public final void doTask() {
                        KwaiLinkClient.serviceCreatedListener.onServiceCreated();
                    }
                });
            }
        } else if ("com.kwai.chat.kwailink.ACTION_DISPATCH_MSG".equals(action)) {
            if (KwaiLinkClient.dispatchMsgListener != null) {
                // The parcelable list is passed on as is; without the extra it is null.
                ArrayList messages = intent.getParcelableArrayListExtra("extra_dispatch_msg_ary");
                KwaiLinkClient.dispatchMsgListener.onDispatchMessages(messages);
            }
        } else if (!"com.kwai.chat.kwailink.ACTION_GET_SERVICE_TOKEN".equals(action)) {
            if (!"com.kwai.chat.kwailink.ACTION_INVALID_PACKET".equals(action)) {
                if (!"com.kwai.chat.kwailink.ACTION_INVALID_SERVICE_TOKEN".equals(action)) {
                    if (!"com.kwai.chat.kwailink.ACTION_RELOGIN".equals(action)) {
                        if (!"com.kwai.chat.kwailink.ACTION_PUSH_NOTIFIER".equals(action)) {
                            if ("com.kwai.chat.kwailink.ACTION_SESSION_MANAGER_STATE_CHANGED".equals(action)) {
                                // A missing extra stores -1 for that state.
                                sessionStateListener.oldState = intent.getIntExtra("extra_old_state", -1);
                                sessionStateListener.newState = intent.getIntExtra("extra_new_state", -1);
                                // Cancelling first keeps the shared task from being queued twice;
                                // its later run reads whatever states were stored last.
                                TaskScheduler.cancel(sessionStateListener);
                                TaskScheduler.schedule(sessionStateListener);
                            }
                        } else if ((SystemClock.elapsedRealtime() - actionTime < 100L) && (KwaiLinkClient.pushNotifierListener != null)) {
                            String data = intent.getStringExtra("extra_data");
                            // When the parsed type is empty only the content goes to onNotify;
                            // otherwise type and content go to onNotifyWithType.
                            PushNotifierData pushData = new PushNotifierData(data);
                            if (KwaiLinkClient.pushNotifierListener != null) {
                                if (pushData.isTypeEmpty()) {
                                    KwaiLinkClient.pushNotifierListener.onNotify(pushData.content);
                                } else {
                                    KwaiLinkClient.pushNotifierListener.onNotifyWithType(pushData.type, pushData.content);
                                }
                            }
                        }
                    } else if ((SystemClock.elapsedRealtime() - actionTime < 100L) && (KwaiLinkClient.connectionListener != null)) {
                        ConnectionListener listener = KwaiLinkClient.connectionListener;
                        intent.getIntExtra("extra_code", 0);
                        intent.getStringExtra("extra_msg");
                        listener.onRelogin();
                    }
                } else if ((SystemClock.elapsedRealtime() - actionTime < 100L) && (KwaiLinkClient.connectionListener != null)) {
                    // Same freshness and listener checks as the other connection actions.
                    KwaiLinkClient.connectionListener.onInvalidServiceToken();
                }
            } else if ((SystemClock.elapsedRealtime() - actionTime < 100L) && (KwaiLinkClient.connectionListener != null)) {
                KwaiLinkClient.connectionListener.onInvalidPacket();
            }
        } else if ((SystemClock.elapsedRealtime() - actionTime < 100L) && (KwaiLinkClient.connectionListener != null)) {
            KwaiLinkClient.connectionListener.onGetServiceToken();
        }
    }

    /**
     * Scheduled task that carries the old and new state from the latest state-change broadcast;
     * execute moves the work onto LinkTaskExecutor.
     */
    static final class SessionStateListener
    extends TaskScheduler.ScheduledTask {
        int newState;
        int oldState;


        @Override
        public final void execute() {
            LinkTaskExecutor.getInstance().execute(new LogicTask() {
                @Override
                public final void doTask() {
                    if (KwaiLinkClient.sessionStateProvider != null) {
                        // The listener gets the provider's state at run time, not the broadcast's
                        // newState, which is only logged. A broadcast of old 1, new 2 with the
                        // provider now returning 3 calls onSessionStateChanged(1, 3).
                        int current = KwaiLinkClient.sessionStateProvider.getSessionState();
                        if (LogControl.isEnabled("log_control_link_mylog")) {
                            Logger.log("LNClientReceiver", "old=" + SessionStateListener.this.oldState + ", new=" + SessionStateListener.this.newState + ", current=" + current);
                        }
                        if (KwaiLinkClient.connectionListener != null) {
                            KwaiLinkClient.connectionListener.onSessionStateChanged(SessionStateListener.this.oldState, current);
                        }
                    } else if (LogControl.isEnabled("log_control_link_mylog")) {
                        Logger.log("LNClientReceiver", "KwaiLinkClient.getInstance() is null");
                    }
                }
            });
        }
    }
}
