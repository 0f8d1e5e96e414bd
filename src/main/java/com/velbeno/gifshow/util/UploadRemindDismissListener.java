/*
 * Closes the host's tip window and logs the close; unlike the action listener, it starts nothing
 * and needs no activity.
 */
package com.velbeno.gifshow.util;

import android.view.View;

import com.velbeno.gifshow.homepage.HomeStatLogger;
import com.velbeno.utility.AppUtils;

/**
 * A tap outside the upload reminder's button closes the reminder.
 */
public final class UploadRemindDismissListener implements View.OnClickListener {
    private final HomeLaunchHelper host;

    public UploadRemindDismissListener(HomeLaunchHelper host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // This is the same tip window that the action listener closes.
        AppUtils.dismissPopup(host.tipWindow);
        HomeStatLogger.logClickEvent("first_upload_remind_close");
    }
}
