/*
 * Runs on the UI thread after a profile load and clears the new-follower notification, but only
 * while the fragment is still attached.
 */
package com.velbeno.gifshow.profile;

import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.notify.NotifyType;

final class MyProfileFragment$4 implements Runnable {
    MyProfileFragment$4(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    final MyProfileFragment fragment;

    @Override
    public final void run() {
        if (this.fragment.isAdded()) {
            try {
                NotifyManager.getInstance().dismiss(NotifyType.NEW_FOLLOWER);
            } catch (Throwable e) {
                StatLogger.logError("updatemyprofileheader", e);
            }
        }
    }
}
