/*
 * Shows a platform picker for a share request that comes from a web bridge, then sends the chosen
 * link share. shareToJsPlatforms checks for a login token first; without one it starts login and
 * lets JsShareCallback call it again after a successful result. With a token it builds grid items
 * through getJsShareTargets, appends one fixed extra item and shows a dialog. The dialog's click
 * handler calls sharePlatformFromJs, which fills share params and forwards the platform's result
 * to the caller's listener.
 */
package com.velbeno.gifshow.account;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.shareable.LinkShareable;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.fragment.SharePlatformDialogFragment;
import com.velbeno.gifshow.fragment.SharePlatformGridFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class JsShareHelper {

    /**
     * Always returns true, whether it showed the dialog or started login, so callers cannot learn
     * from it whether sharing happened.
     */
    public static boolean shareToJsPlatforms(final GifshowActivity activity, final String title, final String description, final String url, final String profileUserId, final String photoId, final ArrayList<String> platforms, final SharePlatform.ShareListener callback) {
        if (GifshowApplication.entityInfo.hasToken()) {
            List<SharePlatformGridItem> jsPlatformList = JsShareHelper.getJsShareTargets(platforms, activity);
            SharePlatformDialogFragment shareFg = new SharePlatformDialogFragment();
            CharSequence commonText = GifshowApplication.getInstance().getResources().getText(2131165460);
            // The extra item is appended after the filtered platforms, so it always sits last in
            // the grid. The list is a new ArrayList from getJsShareTargets, so adding to it is
            // allowed.
            jsPlatformList.add(new SharePlatformGridItem(2131297725, commonText, 2131492966));
            shareFg.setPlatforms(jsPlatformList);
            shareFg.itemClickListener = new SharePlatformGridFragment.OnItemClickListener() {
                @Override
                public final void onItemClick(SharePlatformGridItem item, int position) {
                    if (item != null) {
                        // The bridge passes the image URL as url and the link URL as profileUserId.
                        JsShareHelper.sharePlatformFromJs(activity, item.mPlatformId, title, description, url, profileUserId, callback);
                    }
                }
            };
            shareFg.show(activity.getSupportFragmentManager(), "js_share");
        } else {
            // The callback keeps every argument, so after login the same filter list and texts
            // produce the same dialog.
            CurrentUser.startLogin(67, activity, new JsShareCallback(activity, title, description, url, profileUserId, photoId, platforms, callback));
        }
        return true;
    }

    /**
     * Returns an empty list when activity is null. Platforms appear in the order ShareIdsProvider
     * gives, with no reordering by recent use, unlike SharePlatforms.getFilteredShareItems and
     * getShareItems.
     */
    private static List<SharePlatformGridItem> getJsShareTargets(ArrayList<String> packageNames, GifshowActivity activity) {
        List<Integer> platformIdList = ShareIdsProvider.getShareTargetIds();
        List<SharePlatformGridItem> resultList = new ArrayList();
        if (activity != null) {
            for (Integer id : platformIdList) {
                int platformId = id.intValue();
                SharePlatform sharePlatform = SharePlatformFactory.createSharePlatform(platformId, activity);
                int labelRes = SharePlatforms.getPlatformLabelRes(platformId);
                // A null packageNames means no package filtering. Otherwise the platform title
                // must be in the list, and it must also be image-only and a LinkShareable.
                if (!(sharePlatform == null || !(packageNames == null || packageNames.contains(sharePlatform.getTitle())) || !sharePlatform.isImageOnly() || !LinkShareable.class.isInstance(sharePlatform))) {
                    GifshowApplication.getInstance().getResources();
                    resultList.add(new SharePlatformGridItem(labelRes, sharePlatform.getThumbnailUrl(), platformId));
                }
            }
        }
        return resultList;
    }

    /**
     * Platforms that are not LinkShareable do nothing, and outCallback is never called for
     * them.
     */
    public static void sharePlatformFromJs(GifshowActivity activity, int platformId, String title, String description, String imageUrl, String url, final SharePlatform.ShareListener outCallback) {
        // The platform is looked up again by id at click time. If the factory returns null, the
        // share is dropped silently.
        SharePlatform sharePlatform = SharePlatformFactory.createSharePlatform(platformId, activity);
        if (sharePlatform != null && (sharePlatform instanceof LinkShareable)) {
            // Maps the bridge arguments onto the params: title becomes the share text, imageUrl
            // becomes the thumbnail and url is the link itself.
            SharePlatform.ShareParams shareParams = new SharePlatform.ShareParams().setContext(activity);
            shareParams.text = title;
            shareParams.description = description;
            shareParams.thumbnailUrl = imageUrl;
            shareParams.url = url;
            ((LinkShareable) sharePlatform).shareLink(shareParams, new SharePlatform.ShareListener() {
                // The wrapper lets outCallback be null. Each event is forwarded unchanged, with
                // the same platform and params map.
                @Override
                public final void onSuccess(SharePlatform platform, Map<String, Object> params) {
                    if (outCallback != null) {
                        outCallback.onSuccess(platform, params);
                    }
                }

                @Override
                public final void onError(Throwable throwable, Map<String, Object> params) {
                    if (outCallback != null) {
                        outCallback.onError(throwable, params);
                    }
                }

                @Override
                public final void onCancel(SharePlatform platform, Map<String, Object> params) {
                    if (outCallback != null) {
                        outCallback.onCancel(platform, params);
                    }
                }
            });
        }
    }
}
