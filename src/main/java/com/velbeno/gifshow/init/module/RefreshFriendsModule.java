/*
 * Each time the app goes to the background, reloads friends on a background thread through a
 * ContactCache built with null, into a throwaway list.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.account.ContactCache;
import com.velbeno.gifshow.init.AppInitTask;

import java.util.ArrayList;

public class RefreshFriendsModule extends AppInitTask {
    @Override
    public final void onBackground() {
        super.onBackground();
        runInBackground(new Runnable() {
            @Override
            public void run() {
                new ContactCache(null).loadFriends(new ArrayList(), true);
            }
        });
    }
}
