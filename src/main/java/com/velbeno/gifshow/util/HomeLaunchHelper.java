/*
 * Runs several home-screen startup tasks for one NewHomeActivity: binding a third-party login
 * account behind a progress dialog, one-time deferred app link and map component setup with
 * delayed location work, a full-screen reminder for a newly registered user, and a dialog that
 * offers to resume the last unfinished work. The listener and consumer classes it creates hold a
 * reference back to this helper, so its public fields are state shared with them.
 * RecoverYesListener, for example, launches through homeActivity, and PlatformLoginResultListener
 * chooses between bindAccount and initThirdParty.
 */
package com.velbeno.gifshow.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.facebook.applinks.AppLinkData;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.NewHomeFragment;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.fragment.ProgressFragment;
import com.velbeno.gifshow.homepage.HomePageLogger;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.users.list.LoginManager;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.ViewUtils;

import java.io.File;

public final class HomeLaunchHelper {
  public NewHomeActivity homeActivity = null;
  public PopupWindow tipWindow = null;
  public PopupWindow newUserWindow = null;
  public NewHomeFragment homeFragment = null;

  public HomeLaunchHelper(NewHomeActivity homeActivity) {
    this.homeActivity = homeActivity;
  }

  /**
   * Shows a progress dialog, then starts the third-party login with the platform's name, token and
   * token secret. The progress fragment and the user go to both the success consumer and the error
   * consumer, so either outcome receives them.
   */
  final void bindAccount(LoginPlatform user) {
    String platformName = user.getName();
    String token = user.getToken();
    String tokenSecret = user.getTokenSecret();
    ProgressFragment progressFragment = new ProgressFragment();
    progressFragment.setMessage(homeActivity.getString(2131166350));
    progressFragment.show(homeActivity.getSupportFragmentManager(), "runner");
    new LoginManager().loginWithThirdPlatform(platformName, token, 0, "", tokenSecret)
        .subscribe(
            new LoginSuccessConsumer(this, progressFragment, user),
            new LoginErrorConsumer(this, progressFragment, user));
  }

  public final void initThirdParty() {
    Activity activity = this.homeActivity;
    // The deferred app link is fetched only once per process.
    if (DeepLinkHandler.enabled) {
      Log.debug("FBAppLinkUti", "Dump request, just abort it.");
    } else {
      // The flag is set before the fetch starts, so a second call made while the first fetch is
      // still pending is also aborted.
      DeepLinkHandler.enabled = true;
      AppLinkData.fetchDeferredAppLinkData(
          activity.getApplicationContext(), new DeepLinkHandler.DeepLinkCallback(activity, (byte) 0));
    }
    com.billy.cc.core.component.CC.obtainBuilder("googlemap_component").setActionName("initInMainThread").build().call();
    // Location work is posted with a 2000 ms delay rather than run during setup; it asks for a
    // permission, so it runs on the main thread.
    AppUtils.postOnMainThreadDelayed(
        new LocationUpdateTask(this),
        2000L);
  }

  public final void checkNewUserRemind() {
    // The reminder appears only for a logged-in user whose name matches the stored name of the
    // newly registered user, and only while the preference allows it.
    if (App.entityInfo.hasToken()
        && AppPreferences.isShowNewUserRemindWindowInHome()
        && !TextUtils.isEmpty(AppPreferences.getNewAllRegisterUserName())
        && AppPreferences.getNewAllRegisterUserName().equals(App.entityInfo.getName())) {
      // checkNewUserRemind therefore creates the reminder at most once for each helper instance.
      if (this.newUserWindow == null) {
        showNewUserWindow();
      }
    }
  }

  public final void showNewUserWindow() {
    HomePageLogger.logShowEvent("new_user_remind_window");
    // The -1, -1 size is MATCH_PARENT for both width and height, so the popup covers the whole
    // window.
    this.newUserWindow =
        new PopupWindow(
            ViewUtils.inflate(this.homeActivity, R.layout.new_user_remind_window), -1, -1);
    this.newUserWindow.getContentView().findViewById(R.id.remind_window).setOnClickListener(new NewUserRemindClickListener(this));
    this.newUserWindow.getContentView().findViewById(R.id.confirm).setOnClickListener(new RemindConfirmListener(this));
    // The window is stored before this check, so if the activity is finishing it is never shown,
    // and checkNewUserRemind still will not create another.
    if (this.homeActivity != null && !this.homeActivity.isFinishing()) {
      AppUtils.showPopupAtCenter(this.newUserWindow, this.homeActivity.getWindow().getDecorView());
    }
  }

  // Offers to restore the last unfinished work when all of its files still exist.
  public final boolean showRecoverTip() {
    if (App.entityInfo.hasToken()) {
      Intent intent = AppPreferences.getLastIntoPreviewIntent();
      if (intent != null) {
        // missing collects a failure from any file group, while fileExist holds only the result of
        // the last group checked. Both are needed because an intent with none of the five extras
        // leaves fileExist false and shows no tip.
        boolean fileExist = false;
        boolean missing = false;
        if (intent.hasExtra("PHOTOS")) {
          fileExist = true;
          for (String file : intent.getStringArrayExtra("PHOTOS")) {
            if (!new File(file).exists()) {
              fileExist = false;
              break;
            }
          }
          missing |= !fileExist;
        }
        if (intent.hasExtra("BUFFER")) {
          fileExist = new File(intent.getStringExtra("BUFFER")).exists();
          missing |= !fileExist;
        }
        if (intent.hasExtra("clip_source_video")) {
          fileExist = new File(intent.getStringExtra("clip_source_video")).exists();
          missing |= !fileExist;
        }
        if (intent.hasExtra("VIDEOS")) {
          fileExist = true;
          for (String file : intent.getStringArrayExtra("VIDEOS")) {
            if (!new File(file).exists()) {
              fileExist = false;
              break;
            }
          }
          missing |= !fileExist;
        }
        if (intent.hasExtra("VIDEO")) {
          fileExist = new File(intent.getStringExtra("VIDEO")).exists();
          missing |= !fileExist;
        }
        // For example, if all PHOTOS exist but VIDEO is gone, fileExist ends false and missing
        // ends true, so the method returns false. The dialog is shown, and true returned, only
        // when at least one group was checked and none failed.
        if (fileExist && !missing) {
          MercuryUiLogger.logUiEvent("recover_last_video_tip");
          DialogUtil.createBuilder(this.homeActivity)
              .setMessage(R.string.home_recover_video_tip)
              .setPositiveButton(R.string.yes,
                  new RecoverYesListener(this, intent))
              .setNegativeButton(R.string.no, RecoverNoListener.cancelListener)
              .show();
          return true;
        }
      }
    }
    return false;
  }
}
