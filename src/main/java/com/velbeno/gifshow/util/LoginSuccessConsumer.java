/*
 * Success handler for a third-party login, built with the host helper, progress dialog and login
 * platform. After dismissing the dialog it refreshes state tied to the signed-in user:
 * phone-upload and startup tasks, push registration, experiments, bind-phone tips, the gif store,
 * change and refresh events, notifications and logging. It then resets third-party login with
 * initThirdParty and, when the app entity has a token, records the user name, checks the new-user
 * reminder and sets the friends guide step.
 */
package com.velbeno.gifshow.util;

import android.text.TextUtils;

import com.velbeno.gifshow.account.SharePlatformFactory;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.experiment.ExperimentManager;
import com.velbeno.gifshow.events.RefreshEvent;
import com.velbeno.gifshow.fragment.ProgressFragment;
import com.velbeno.gifshow.init.module.HotStartConfigInitModule.StartupTask;
import com.velbeno.gifshow.follow.UploadPhoneNumTask;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.live.LivePlugin;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;
import com.velbeno.gifshow.plugin.impl.push.PushPlugin;
import com.velbeno.utility.ThreadPools;

import io.reactivex.functions.Consumer;

final class LoginSuccessConsumer implements Consumer {
    private final HomeLaunchHelper host;
    private final ProgressFragment fragment;
    private final LoginPlatform loginInfo;

    @Override
    public final void accept(Object response) {
        HomeLaunchHelper homeLaunchHelper = this.host;
        ProgressFragment progressDialogFragment = this.fragment;
        LoginPlatform loginPlatform = this.loginInfo;
        progressDialogFragment.dismiss();
        // The token is checked here and again at the end; both checks read the current entity
        // info.
        if (GifshowApplication.entityInfo.hasToken()) {
            PluginLoader.getPlugin(LoginPlugin.class).enterGooglePYMKAuthorityPage(homeLaunchHelper.homeActivity);
        }
        // Both tasks are submitted to a thread pool, so they may run after accept returns rather
        // than in order with the steps below.
        ThreadPools.executor.submit(new UploadPhoneNumTask(true));
        ThreadPools.executor.submit(new StartupTask());
        PluginLoader.getPlugin(PushPlugin.class).registerAllPush();
        ExperimentManager.getInstance().refresh();
        // When no phone is bound, marks the tips drawer icon as shown for indices 0, 1 and 2.
        if (TextUtils.isEmpty(AppPreferences.getBindPhone())) {
            for (int i = 0; i < 3; i++) {
                AppPreferences.setBindPhoneTipsDrawerIconShown(i, true);
            }
        }
        PluginLoader.getPlugin(LivePlugin.class).initGifStore();
        ChangeEvent.notifyChanged();
        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent());
        // Turns error dialogs back on through the shared ErrorHandler flag.
        ErrorHandler.showErrorDialog = true;
        NotifyManager.getInstance().clearAll();
        MercuryUiLogger.logUiEvent("focuslogin");
        StatLogger.logLoginEvent(loginPlatform, StatLogger.buildEventName(SharePlatformFactory.getPlatformId(loginPlatform.getName())), 1);
        homeLaunchHelper.initThirdParty();
        if (GifshowApplication.entityInfo.hasToken()) {
            // The name is stored before checkNewUserRemind runs.
            AppPreferences.setNewAllRegisterUserName(GifshowApplication.entityInfo.getName());
            homeLaunchHelper.checkNewUserRemind();
            AppPreferences.setFriendsGuideStep(1);
        }
    }

    LoginSuccessConsumer(HomeLaunchHelper homeLaunchHelper, ProgressFragment progressDialogFragment, LoginPlatform loginPlatform) {
        this.host = homeLaunchHelper;
        this.fragment = progressDialogFragment;
        this.loginInfo = loginPlatform;
    }
}
