package com.velbeno.gifshow.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.events.RefreshEvent;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.log.PageLogger;

import de.greenrobot.event.EventBus;

/**
 * Confirm handler of the logout dialog.
 */
final class SettingsFragment$15 implements DialogInterface.OnClickListener {
    final SettingsFragment fragment;
    final BaseActivity activity;

    SettingsFragment$15(SettingsFragment fragment, BaseActivity activity) {
        super();
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // The user is logged out and the page log cleared before the activity finishes and
        // RefreshEvent is posted, so subscribers see the logged-out user.
        App.entityInfo.logout();
        PageLogger.clear();
        StatLogger.logEvent("ks://settings", "logout");
        activity.finish();
        EventBus.getDefault().post(new RefreshEvent());
    }
}
