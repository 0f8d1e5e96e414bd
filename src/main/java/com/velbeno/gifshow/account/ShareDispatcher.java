/*
 * Entry point for sharing a user profile as a head image. When the current account has a token, it
 * shows a dialog of platforms built from ShareIdsProvider's ids and filtered to
 * HeadImageShareable. A click creates the platform through SharePlatformFactory and runs a
 * HeadImageShareTask. Without a token it starts login instead, and the attached
 * ShareResultListener2 can call share again afterwards.
 */
package com.velbeno.gifshow.account;

import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.headimage.HeadImageShareable;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.UserInfo;
import com.velbeno.gifshow.fragment.SharePlatformDialogFragment;
import com.velbeno.gifshow.fragment.SharePlatformGridFragment;
import com.velbeno.gifshow.util.AppPreferences;

import java.io.File;
import java.util.List;

public final class ShareDispatcher {
    public interface ShareCallback {
    }

    /**
     * True when the same collectShareItems call that share uses returns at least one item, so
     * callers can hide the share entry when the dialog would be empty.
     */
    public static boolean hasShareTargets(GifshowActivity context) {
        return !SharePlatforms.collectShareItems(context, ShareIdsProvider.getShareTargetIds(), HeadImageShareable.class).isEmpty();
    }

    public static void share(final GifshowActivity activity, final UserInfo userInfo, final String text, final ShareCallback callback) {
        if (GifshowApplication.entityInfo.hasToken()) {
            List<SharePlatformGridItem> items = SharePlatforms.collectShareItems(activity, ShareIdsProvider.getShareTargetIds(), HeadImageShareable.class);
            SharePlatformDialogFragment fragment = new SharePlatformDialogFragment();
            fragment.setPlatforms(items);
            fragment.itemClickListener = new SharePlatformGridFragment.OnItemClickListener() {
                @Override
                public final void onItemClick(SharePlatformGridItem item, int position) {
                    if (item != null) {
                        // Unknown ids give null and platforms without head-image support are
                        // ignored, so such a click does nothing visible.
                        SharePlatform platform = SharePlatformFactory.createSharePlatform(item.mPlatformId, activity);
                        if (platform != null && (platform instanceof HeadImageShareable)) {
                            // Example: if the platform's stored link is empty and the default is
                            // "p/", a user with id "42" gets "p/42?appType=mercury".
                            String platformShareUrl = AppPreferences.getProfileShareUrl(platform.getShareUrl());
                            // Every share writes the same fixed file name in filesDir, so each run
                            // replaces the previous image. No listener is passed, so outcomes
                            // surface only through ShareLogger.
                            new HeadImageShareTask(activity, new File(GifshowApplication.filesDir, "imageForUserShare.jpg"), userInfo, platform, new StringBuilder(TextUtils.isEmpty(platformShareUrl) ? AppPreferences.getProfileShareUrl() : platformShareUrl).append(userInfo.mId).append("?appType=mercury").toString(), text, null, activity).execute(new UserInfo[]{userInfo});
                        }
                    }
                }
            };
            fragment.show(activity.getSupportFragmentManager(), "forward");
            return;
        }
        CurrentUser currentUser = GifshowApplication.entityInfo;
        // After login the listener calls share again, and that call checks the token once more.
        CurrentUser.startLogin(30, activity, new ShareResultListener2(activity, userInfo, text, callback));
    }
}
