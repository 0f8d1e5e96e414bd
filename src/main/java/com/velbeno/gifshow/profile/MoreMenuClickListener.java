/*
 * Dispatches the choice made in the profile's "more" option dialog by comparing which against
 * fixed resource ids. One id opens the reminder screen. One shares the current user's profile and
 * logs profile_share. One logs home_settings, clears the bind-phone tip flags and opens settings.
 * Any other value does nothing.
 */
package com.velbeno.gifshow.profile;

import android.content.DialogInterface;
import android.content.Intent;

import com.velbeno.gifshow.account.ShareDispatcher;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.ReminderActivity;
import com.velbeno.gifshow.activity.SettingsActivity;
import com.velbeno.gifshow.entity.UserProfile;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.util.AppPreferences;

/**
 * 更多 按钮点击后在菜单内操作
 */
final class MoreMenuClickListener implements DialogInterface.OnClickListener {

    final SelfProfileFragment fragment; // 该操作所属的Fragment

    MoreMenuClickListener(SelfProfileFragment selfProfileFragment) { // 构造函数，传入Fragment
        this.fragment = selfProfileFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // setupActionBar adds its share item from 2131166629, the value the share branch below
        // matches. That branch rebuilds a profile from fragment.user through toQUser and
        // fromQUser, shares its mProfile with the fragment's shareParam, and needs the host
        // activity to be a GifshowActivity for the cast.
        if (which == 2131166369) {
            // 提醒 点击跳转到提醒页面
            Intent reminderActivity = new Intent(fragment.getActivity(), ReminderActivity.class);
            fragment.getActivity().startActivity(reminderActivity);
        } else if (which == 2131166629) {
            // 分享 点击分享个人主页
            ShareDispatcher.share((GifshowActivity) fragment.getActivity(), UserProfile.fromQUser(fragment.user.toQUser()).mProfile, fragment.shareParam, null);
            MercuryUiLogger.logUiEvent("profile_share");
        } else if (which == 2131166626) {
            // 设置 点击跳转到设置页面
            MercuryUiLogger.logUiEvent("home_settings");
            AppPreferences.getLatestVersionCode();
            // Reports the bind-phone tips if either slot was shown, then turns both off before
            // settings opens.
            SelfProfileFragment.clearBindPhoneTips();
            fragment.getActivity().startActivity(new Intent(fragment.getActivity(), SettingsActivity.class));
        }
    }
}
