/*
 * Click handler on the new-user reminder popup: it switches the reminder in preferences from the
 * popup window to the in-home form, dismisses the popup, asks the home fragment to show the
 * reminder if one exists, and logs the close click.
 */
package com.velbeno.gifshow.util;

import android.view.View;

import com.velbeno.gifshow.homepage.HomeStatLogger;
import com.velbeno.utility.AppUtils;

final class NewUserRemindClickListener implements View.OnClickListener {
    private final HomeLaunchHelper host;

    @Override
    public final void onClick(View view) {
        HomeLaunchHelper homeLaunchHelper = this.host;
        AppPreferences.setShowNewUserRemindInHome(true);
        AppPreferences.setShowNewUserRemindWindowInHome(false);
        AppUtils.dismissPopup(homeLaunchHelper.newUserWindow);
        // The fragment may be null; the preferences are still updated and the popup dismissed.
        if (homeLaunchHelper.homeFragment != null) {
            homeLaunchHelper.homeFragment.showNewUserRemind();
        }
        HomeStatLogger.logClickEvent("new_user_remind_window_close");
    }

    NewUserRemindClickListener(HomeLaunchHelper homeLaunchHelper) {
        this.host = homeLaunchHelper;
    }
}
