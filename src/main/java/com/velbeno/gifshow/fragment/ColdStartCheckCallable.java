/*
 * Background check that returns a Boolean saying whether the notification tip header should be
 * added to the news list. The news fragment runs it on the io scheduler and hands the result to
 * ColdStartConsumer on the main thread.
 */
package com.velbeno.gifshow.fragment;

import android.support.v4.app.NotificationManagerCompat;

import com.velbeno.gifshow.model.response.ColdStartConfigResponse;
import com.velbeno.gifshow.util.AppPreferences;

import java.util.concurrent.Callable;

final class ColdStartCheckCallable implements Callable {
    private final NewsFragment fragment;

    // The tip is only wanted while notifications are off and the guide is still enabled
    @Override
    public final Object call() {
        boolean shouldShowTip = false;
        if (NotificationManagerCompat.from(this.fragment.getActivity()).areNotificationsEnabled() || !AppPreferences.shouldShowNoticeMessageGuideHead()) {
            return false;
        }
        ColdStartConfigResponse.PushConfig config = AppPreferences.getPushConfig();
        // The stored push config must exist and be enabled; a null config leaves the result false.
        if (config != null && config.enabled) {
            shouldShowTip = true;
        }
        return Boolean.valueOf(shouldShowTip);
    }

    ColdStartCheckCallable(NewsFragment fragment) {
        this.fragment = fragment;
    }
}
