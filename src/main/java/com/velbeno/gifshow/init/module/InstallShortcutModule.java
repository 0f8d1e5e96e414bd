/*
 * When the app goes to the background, a background task asks the launcher once for a home-screen
 * shortcut that opens NewHomeActivity. It does nothing for the GOOGLE_PLAY channel, or when either
 * the stored preference or ShortcutChecker reports a shortcut already exists. On Oreo or above the
 * request goes through ShortcutManager's pin request; on older releases it broadcasts the legacy
 * launcher install action. After either branch the preference is marked, so later calls return
 * before building any intent.
 */
package com.velbeno.gifshow.init.module;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ShortcutChecker;
import com.velbeno.utility.utils.NetworkUtils;

public class InstallShortcutModule extends AppInitTask {
    @Override
    public final void onBackground() {
        super.onBackground();
        runInBackground(new Runnable() {
            @Override
            public final void run() {
                // The channel check comes first, so GOOGLE_PLAY builds never read the preference
                // or run the shortcut check.
                if (!"GOOGLE_PLAY".equals(GifshowApplication.channel)) {
                    if (!AppPreferences.hasInstallShortcut() && !ShortcutChecker.hasShortcut()) {
                        if (NetworkUtils.isOreoOrAbove()) {
                            Context ctx = GifshowApplication.getInstance();
                            ShortcutManager sm = ctx.getSystemService(ShortcutManager.class);
                            // The manager can be null or the launcher can refuse pinning; in both
                            // cases no request is sent, yet the preference below is still marked.
                            if (sm != null && sm.isRequestPinShortcutSupported()) {
                                Intent intent = new Intent(ctx, NewHomeActivity.class);
                                intent.setAction("android.intent.action.MAIN");
                                intent.addCategory("android.intent.category.LAUNCHER");
                                PendingIntent callback;
                                ShortcutInfo info = new ShortcutInfo.Builder(ctx, "lite_shortcut_id").setIcon(Icon.createWithResource(ctx, R.mipmap.ic_launcher_lite)).setShortLabel(ctx.getString(R.string.app_name)).setIntent(intent).build();
                                // The result intent is wrapped in a broadcast PendingIntent whose
                                // sender is passed with the pin request, so the system can
                                // broadcast it once the shortcut is pinned.
                                Intent callbackIntent = sm.createShortcutResultIntent(info);
                                callback = PendingIntent.getBroadcast(ctx, 0, callbackIntent, 0);
                                sm.requestPinShortcut(info, callback.getIntentSender());
                            }
                        } else {
                            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                            // Setting "duplicate" to false asks the launcher not to add a second
                            // copy of a matching shortcut.
                            shortcutIntent.putExtra("duplicate", false);
                            shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", GifshowApplication.getInstance().getString(R.string.app_name));
                            shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(GifshowApplication.getInstance(), R.mipmap.ic_launcher_lite));
                            Intent launchIntent = new Intent(GifshowApplication.getInstance(), NewHomeActivity.class);
                            launchIntent.setAction("android.intent.action.MAIN");
                            launchIntent.addCategory("android.intent.category.LAUNCHER");
                            shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
                            GifshowApplication.getInstance().sendBroadcast(shortcutIntent);
                        }
                        // Runs after both branches and even when pinning was unsupported, so the
                        // hasInstallShortcut check above skips every later attempt.
                        AppPreferences.markInstallShortcut();
                    }
                }
            }
        });
    }
}
