/*
 * When the app goes to the background, syncs the current user's info on a background thread. Any
 * exception is caught and only has its stack trace fetched, so a failed sync produces no output.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.init.AppInitTask;

public class SyncUserConfigModule extends AppInitTask {
    @Override
    public final void onBackground() {
        super.onBackground();
        runInBackground(new Runnable() {
            @Override
            public void run() {
                syncUserConfig();
            }
        });
    }

    static void syncUserConfig() {
        try {
            CurrentUser.syncUserInfo();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
