/*
 * Reports photo share events in two ways at once. It sends a request through the API service and
 * logs a ClientStat.ShareStatPackage through ErrorLogger. The four report methods differ only in
 * result string and status: share 1 with no result, success 2 with "success", cancel 3 with
 * "cancel", failure 4 with "fail" plus a reason. Responses and errors from the request are
 * discarded by empty consumers, so reporting never surfaces an error to the caller.
 */
package com.velbeno.gifshow.account;

import android.text.TextUtils;

import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.StringUtils;

import io.reactivex.internal.functions.Functions;

public final class ShareReporter {
    /**
     * Only this method validates its photo: it throws for null or a live stream. The other report
     * methods assume a valid photo.
     */
    public static void reportShare(Photo mPhoto, String mPlatformId, String mUrl, boolean isReward, boolean isLongVideo) {
        if (mPhoto == null || mPhoto.isLiveStream()) {
            throw new IllegalArgumentException("Must be a photo");
        }
        // The resource id gets "$s" for long videos, so photo "123" is sent as "123$s". A reward
        // share is sent with sub-business "upload" instead of "share".
        sendShareUdata(isReward ? "upload" : "share", mPlatformId, mPhoto.getCacheKey(), mUrl, mPhoto.isImage() ? 1 : 0, null, null, mPhoto.meta.photoId + (isLongVideo ? "$s" : "")).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
        logShareEvent(mPhoto, 1, mPlatformId, mUrl, null, isReward, isLongVideo);
    }

    public static void reportSuccess(Photo mPhoto, String mPlatformId, String mUrl, boolean isReward, boolean isLongVideo) {
        sendShareUdata(isReward ? "upload" : "share", mPlatformId, mPhoto.getCacheKey(), mUrl, mPhoto.isImage() ? 1 : 0, "success", null, mPhoto.meta.photoId + (isLongVideo ? "$s" : "")).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
        logShareEvent(mPhoto, 2, mPlatformId, mUrl, null, isReward, isLongVideo);
    }

    public static void reportFailure(Photo photo, String platformId, String reason, String url, boolean isReward, boolean isLongVideo) {
        sendShareUdata(isReward ? "upload" : "share", platformId, photo.getCacheKey(), url, photo.isImage() ? 1 : 0, "fail", reason, photo.meta.photoId + (isLongVideo ? "$s" : "")).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
        logShareEvent(photo, 4, platformId, url, reason, isReward, isLongVideo);
    }

    public static void reportCancel(Photo photo, String platformId, String url, boolean isReward, boolean isLongVideo) {
        sendShareUdata(isReward ? "upload" : "share", platformId, photo.getCacheKey(), url, photo.isImage() ? 1 : 0, "cancel", null, photo.meta.photoId + (isLongVideo ? "$s" : "")).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
        logShareEvent(photo, 3, platformId, url, null, isReward, isLongVideo);
    }

    private static io.reactivex.Observable<ActionResponse> sendShareUdata(String subBiz, String action, String source, String target, int mediaType, String result, String message, String originResourceId) {
        // Empty target, result or message become null before the call. The platform id travels as
        // the action argument and the cache key as the source.
        return GifshowApplication.getApiService().sendShareUdataInfo("cs", subBiz, action, source, TextUtils.isEmpty(target) ? null : target, mediaType, TextUtils.isEmpty(result) ? null : result, TextUtils.isEmpty(message) ? null : message, originResourceId).map(new ModelDataMapper());
    }

    private static void logShareEvent(Photo photo, int type, String platformId, String url, String reason, boolean isReward, boolean isLongVideo) {
        ClientStat.ShareStatPackage shareStatPackage = new ClientStat.ShareStatPackage();
        // Reward shares log source 1 and others source 2. The content type is 3 for images and 2
        // otherwise.
        shareStatPackage.source = isReward ? 1 : 2;
        shareStatPackage.status = type;
        shareStatPackage.contentType = photo.isImage() ? 3 : 2;
        shareStatPackage.platform = SharePlatforms.getPlatformCode(platformId);
        shareStatPackage.url = StringUtils.emptyIfNull(url);
        shareStatPackage.reason = StringUtils.emptyIfNull(reason);
        if (photo != null) {
            shareStatPackage.userId = StringUtils.emptyIfNull(photo.getUserId());
            shareStatPackage.title = StringUtils.emptyIfNull(photo.getTitle());
            shareStatPackage.resourceId = StringUtils.emptyIfNull(photo.meta.photoId);
            // Adds the same "$s" suffix the request carries, so both records name the same
            // resource.
            if (isLongVideo) {
                shareStatPackage.resourceId += "$s";
            }
        }
        ErrorLogger.log(shareStatPackage);
    }

    /**
     * Logs an event not tied to a photo: source 3, with only status and reason set.
     */
    public static void logEvent(int type, String reason) {
        ClientStat.ShareStatPackage shareStatPackage = new ClientStat.ShareStatPackage();
        shareStatPackage.source = 3;
        shareStatPackage.status = type;
        shareStatPackage.reason = StringUtils.emptyIfNull(reason);
        ErrorLogger.log(shareStatPackage);
    }
}
