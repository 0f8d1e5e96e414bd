/*
 * Click handler for the tip's help view that opens the app's notification settings through
 * NotificationHelper, using the fragment's activity.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

import com.velbeno.gifshow.util.notification.NotificationHelper;

final class HelpClickListener implements View.OnClickListener {
    private final NewsFragment fragment;

    @Override
    public final void onClick(View view) {
        NotificationHelper.openAppNotificationSettings(this.fragment.getActivity());
    }

    HelpClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }
}
