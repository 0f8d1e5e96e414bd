/*
 * Builds the lists of share targets shown in share grids and runs the intent-based shares behind
 * them. The list builders turn ids from ShareIdsProvider into platform objects through
 * SharePlatformFactory, keep only those that pass type and flag checks, and label each one with
 * getPlatformLabelRes. Two of the builders first move recently used ids to the front, using the
 * order that recordRecentPlatform saves in AppPreferences. The share methods start an activity for
 * a result under request code 2449 and turn its result code into the listener's success, cancel or
 * error call. The URL builders assemble share links from the user and photo ids or share info, a
 * timestamp, a locale tag and a share token.
 */
package com.velbeno.gifshow.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.account.shareable.PhotoShareable;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.model.ForwardResult;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.HexUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.utils.FileUriUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.app.Activity;

public final class SharePlatforms {

    /**
     * SharePlatform.class is the type filter, so every non-null image-only platform qualifies. The
     * order is the provider's, with no recent-use sorting.
     */
    public static List<SharePlatformGridItem> getDefaultShareItems(GifshowActivity activity) {
        return collectShareItems(activity, ShareIdsProvider.getShareTargetIds(), SharePlatform.class);
    }

    /**
     * The order comes from sortByRecentPlatforms, so recently used platforms lead the grid.
     */
    public static List<SharePlatformGridItem> getFilteredShareItems(GifshowActivity activity, boolean isMoment, boolean isVideo) {
        List<SharePlatformGridItem> parts = new ArrayList<>();
        List<Integer> userPlatformIds = ShareIdsProvider.getShareTargetIds();
        sortByRecentPlatforms(userPlatformIds);
        for (Integer userPlatformId : userPlatformIds) {
            int id = userPlatformId.intValue();
            SharePlatform sharePlatform = SharePlatformFactory.createSharePlatform(id, activity);
            int labelRes = getPlatformLabelRes(id);
            // Keeps a platform only if it is non-null, image-only and a PhotoShareable, it is
            // not this id while isMoment is set, and either isVideo is set or it requires login.
            // The null test comes first, so the later calls never see null.
            if (!(sharePlatform == null || !sharePlatform.isImageOnly() || !(sharePlatform instanceof PhotoShareable) || (isMoment && id == 2131492995)) && (isVideo || sharePlatform.requiresLogin())) {
                GifshowApplication.getInstance().getResources();
                parts.add(new SharePlatformGridItem(labelRes, sharePlatform.getThumbnailUrl(), id));
            }
        }
        return parts;
    }

    /**
     * cls picks the type a platform must be an instance of, such as PhotoShareable or
     * LinkShareable. A null activity yields an empty list and no platforms are created.
     */
    public static List<SharePlatformGridItem> collectShareItems(GifshowActivity activity, List<Integer> userPlatformIds, Class cls) {
        List<SharePlatformGridItem> parts = new ArrayList<>();
        if (activity != null) {
            for (Integer userPlatformId : userPlatformIds) {
                int id = userPlatformId.intValue();
                SharePlatform sharePlatform = SharePlatformFactory.createSharePlatform(id, activity);
                int labelRes = getPlatformLabelRes(id);
                if (sharePlatform != null && sharePlatform.isImageOnly() && cls.isInstance(sharePlatform)) {
                    GifshowApplication.getInstance().getResources();
                    parts.add(new SharePlatformGridItem(labelRes, sharePlatform.getThumbnailUrl(), id));
                }
            }
        }
        return parts;
    }

    /**
     * Uses the same filter as getFilteredShareItems, but without the isVideo and login test.
     * Recently used platforms come first.
     */
    public static List<SharePlatformGridItem> getShareItems(GifshowActivity activity, boolean isMoment) {
        List<Integer> platformIds = ShareIdsProvider.getShareTargetIds();
        sortByRecentPlatforms(platformIds);
        List<SharePlatformGridItem> platformItems = new ArrayList<>();
        GifshowApplication.getPreferences(GifshowApplication.appFolderName);
        for (Integer platformId : platformIds) {
            int id = platformId.intValue();
            SharePlatform sharePlatform = SharePlatformFactory.createSharePlatform(id, activity);
            int labelRes = getPlatformLabelRes(id);
            if (sharePlatform != null && sharePlatform.isImageOnly() && (sharePlatform instanceof PhotoShareable)) {
                GifshowApplication.getInstance().getResources();
                SharePlatformGridItem item = new SharePlatformGridItem(labelRes, sharePlatform.getThumbnailUrl(), id);
                if (!isMoment || id != 2131492995) {
                    platformItems.add(item);
                }
            }
        }
        return platformItems;
    }

    /**
     * Keeps a most-recent-first list in preferences. remove(Object) is chosen because platformId
     * is an Integer, not an int, so the old entry is removed by value rather than by index.
     * Example: stored [A, B, C] becomes [C, A, B] after recording C, while recording a new id D on
     * [A, B, C] gives [D, A, B, C].
     */
    public static void recordRecentPlatform(Integer platformId) {
        List<Integer> platformIds = AppPreferences.getLatestUsedSharePlatformIds();
        if (platformIds == null) {
            platformIds = new ArrayList();
        }
        platformIds.remove(platformId);
        platformIds.add(0, platformId);
        AppPreferences.setLatestUsedSharePlatformIds(platformIds);
    }

    /**
     * Walks the saved list from its oldest entry to its newest and moves each matching id to the
     * front, so the newest ends up first and the saved order is kept. Example: ids [A, B, C, D]
     * with saved [C, A] become [A, B, C, D] after moving A, then [C, A, B, D] after moving C.
     * Saved ids that are absent from the list are skipped, and the list is changed in place.
     */
    private static void sortByRecentPlatforms(List<Integer> platformIds) {
        if (platformIds != null && !platformIds.isEmpty()) {
            List<Integer> recentUsedIds = AppPreferences.getLatestUsedSharePlatformIds();
            if (recentUsedIds == null) {
                return;
            }
            for (int i = recentUsedIds.size() - 1; i >= 0; i--) {
                // contains and remove take an Object, so first is matched by value. Removing
                // before adding keeps each id in the list only once.
                Integer first = recentUsedIds.get(i);
                if (platformIds.contains(first)) {
                    platformIds.remove(first);
                    platformIds.add(0, first);
                }
            }
        }
    }

    /**
     * Each known platform id maps to its label string resource. An unknown id gives -1, which the
     * grid builders pass to SharePlatformGridItem without a check.
     */
    public static int getPlatformLabelRes(int platformId) {
        if (platformId == 2131492993) {
            return 2131297751;
        }
        if (platformId == 2131492992) {
            return 2131297809;
        }
        if (platformId == 2131492987) {
            return 2131297775;
        }
        if (platformId == 2131492986) {
            return 2131297772;
        }
        if (platformId == 2131492984) {
            return 2131297789;
        }
        if (platformId == 2131492972) {
            return 2131297730;
        }
        if (platformId == 2131492988) {
            return 2131297798;
        }
        if (platformId == 2131492994) {
            return 2131297814;
        }
        if (platformId == 2131492979) {
            return 2131297748;
        }
        if (platformId == 2131492995) {
            return 2131297815;
        }
        if (platformId == 2131492981) {
            return 2131297759;
        }
        if (platformId == 2131492976) {
            return 2131297736;
        }
        if (platformId == 2131492977) {
            return 2131297739;
        }
        if (platformId == 2131492975) {
            return 2131297733;
        }
        if (platformId == 2131492991) {
            return 2131297806;
        }
        if (platformId == 2131492990) {
            return 2131297803;
        }
        if (platformId == 2131492964) {
            return 2131297716;
        }
        if (platformId == 2131492978) {
            return 2131297742;
        }
        if (platformId == 2131492969) {
            return 2131297729;
        }
        if (platformId == 2131492985) {
            return 2131297754;
        }
        return platformId == 2131492963 ? 2131297792 : -1;
    }

    /**
     * Collects the response text of every non-null result whose mResult is nonzero, then throws
     * one ForwardException after the loop, so every failing result is visited first. A null or
     * empty list, or one with no failures, returns normally. Example: failures with responses x
     * and y give the message x, a newline, then y.
     */
    public static void checkForwardResults(Context context, List<ForwardResult> results) throws ForwardException {
        if (results != null && !results.isEmpty()) {
            String message = null;
            for (ForwardResult result : results) {
                if (result != null && result.mResult != 0) {
                    // The null start value records whether any failure has been seen yet. A
                    // newline goes only between messages, never before the first one.
                    message = (message == null ? "" : message + "\n") + result.mResponse;
                    // Result code 91 also logs out the login platform named by mPlatform. If the
                    // factory returns no login platform, the logout is skipped.
                    if (result.mResultCode == 91) {
                        LoginPlatform loginPlatform = SharePlatformFactory.createLoginPlatform(SharePlatformFactory.getPlatformId(result.mPlatform), context);
                        if (loginPlatform != null) {
                            loginPlatform.logout();
                        }
                    }
                }
            }
            if (message != null) {
                throw new ForwardException(message);
            }
        }
    }

    /**
     * Request code 2449 is used by all the share intents here. If starting the activity throws,
     * the listener gets onError with that exception instead. Each callback receives its own new
     * empty map.
     */
    public static void startShareIntent(Intent intent, SharePlatform platform, GifshowActivity activity, SharePlatform.ShareListener listener) {
        try {
            final SharePlatform.ShareListener shareListener = listener;
            final SharePlatform sharePlatform = platform;
            activity.startActivityForCallback(intent, 2449, new GifshowActivity.ActivityResultListener() {
                @Override
                public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // RESULT_OK leads to onSuccess and RESULT_CANCELED leads to onCancel.
                    // Any other code leads to onError.
                    if (resultCode == Activity.RESULT_OK) {
                        if (shareListener != null) {
                            shareListener.onSuccess(sharePlatform, new HashMap());
                        }
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        if (shareListener != null) {
                            shareListener.onCancel(sharePlatform, new HashMap());
                        }
                    } else if (shareListener != null) {
                        shareListener.onError(new ShareException("Unknown Exception"), new HashMap());
                    }
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e, new HashMap());
            }
        }
    }

    /**
     * Hands the work's file (params.imageFile) to the platform's app (its package, getTitle).
     */
    public static void shareMediaByIntent(GifshowActivity activity, SharePlatform platform, SharePlatform.PhotoShareParams params, SharePlatform.ShareListener listener) {
        // Exceptions here, such as one from a null imageFile, happen before the try block in
        // startShareIntent, so they reach the caller rather than the listener. The MIME type is
        // taken from the file path.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType(StringUtils.getMimeType(params.imageFile.getAbsolutePath()));
        intent.putExtra("android.intent.extra.STREAM", FileUriUtils.getUriForFile(activity, params.imageFile, intent));
        intent.setPackage(platform.getTitle());
        startShareIntent(intent, platform, activity, listener);
    }

    /**
     * Subject and text both carry the text and the url joined by a space. An empty platform title
     * yields a chooser with FLAG_ACTIVITY_NEW_TASK; otherwise the intent is pinned to the title as
     * a package. This method only builds the intent and starts nothing.
     */
    public static Intent createShareIntent(SharePlatform target, GifshowActivity activity, SharePlatform.ShareParams params) {
        Intent emailAddress;
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        sendIntent.putExtra("android.intent.extra.SUBJECT", params.text + " " + params.url);
        sendIntent.putExtra("android.intent.extra.TEXT", params.text + " " + params.url);
        if (TextUtils.isEmpty(target.getTitle())) {
            emailAddress = Intent.createChooser(sendIntent, activity.getString(2131166629));
            emailAddress.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            sendIntent.setPackage(target.getTitle());
            emailAddress = sendIntent;
        }
        return emailAddress;
    }

    /**
     * Unlike startShareIntent, any result other than RESULT_OK, including error codes, reports
     * onCancel. onError comes only from exceptions thrown inside the try, which also print a stack
     * trace.
     */
    public static void shareTextToPlatform(GifshowActivity activity, SharePlatform platform, SharePlatform.PhotoShareParams params, SharePlatform.ShareListener shareListener) {
        try {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setPackage(platform.getTitle());
            shareIntent.setType("text/plain");
            SharePlatform sharePlatform = platform;
            SharePlatform.ShareListener shareListener2 = shareListener;
            StringBuilder contentCaption = new StringBuilder();
            // The caption starts as userName, a colon and the text. The url goes on a new line
            // when it is present, and the photo caption is used only when the url is empty. With
            // an empty url, a null params.photo throws, and the exception ends in onError.
            contentCaption.append(params.userName + ":" + params.text);
            if (!TextUtils.isEmpty(params.url)) {
                if (contentCaption.length() > 0) {
                    contentCaption.append("\n");
                }
                contentCaption.append(params.url);
            } else if (!TextUtils.isEmpty(params.photo.caption)) {
                if (contentCaption.length() > 0) {
                    contentCaption.append("\n");
                }
                contentCaption.append(params.photo.caption);
            }
            shareIntent.putExtra("android.intent.extra.SUBJECT", activity.getString(2131166629));
            if (contentCaption.length() > 0) {
                shareIntent.putExtra("android.intent.extra.TEXT", contentCaption.toString());
            }
            final SharePlatform.ShareListener shareListener3 = shareListener2;
            final SharePlatform sharePlatform2 = sharePlatform;
            activity.startActivityForCallback(shareIntent, 2449, new GifshowActivity.ActivityResultListener() {
                @Override
                public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (shareListener3 != null) {
                            shareListener3.onSuccess(sharePlatform2, new HashMap());
                        }
                    } else if (shareListener3 != null) {
                        shareListener3.onCancel(sharePlatform2, new HashMap());
                    }
                }
            });
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            if (shareListener != null) {
                shareListener.onError(e, new HashMap());
            }
        }
    }

    /**
     * Shares a link for the photo, built in one of three ways below. Results map as in
     * shareTextToPlatform, so any result that is not OK gives onCancel.
     */
    public static void copyLinkToPlatform(GifshowActivity activity, SharePlatform platform, SharePlatform.PhotoShareParams params, SharePlatform.ShareListener shareListener) {
        try {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setPackage(platform.getTitle());
            shareIntent.setType("text/plain");
            SharePlatform sharePlatform = platform;
            Photo photo = params.photo;
            // Live streams use buildUserShareUrl with the channel share_copylink. Other photos use
            // the copy-link base from AppPreferences: without shareInfo, the query lists userId,
            // photoId (taken from getTitle), timestamp, cc and language; with shareInfo, that
            // string replaces userId and photoId. Both non-live forms get the photo's share token
            // appended.
            String urlWithToken = photo.isLiveStream() ? SharePlatforms.buildUserShareUrl(photo.getUserId(), "share_copylink", photo) : StringUtils.isEmpty(photo.meta.shareInfo) ? StringUtils.appendToken(String.format("%s?userId=%s&photoId=%s&timestamp=%s&cc=%s&language=%s&appType=mercury", new Object[]{AppPreferences.getShareUrlCopy(), photo.getUserId(), photo.getTitle(), Long.valueOf(System.currentTimeMillis()), "share_copylink", AppUtils.getLocaleTag()}), photo.meta.shareToken) : StringUtils.appendToken(String.format("%s?%s&timestamp=%s&language=%s&appType=mercury", new Object[]{AppPreferences.getShareUrlCopy(), photo.meta.shareInfo, Long.valueOf(System.currentTimeMillis()), AppUtils.getLocaleTag()}), photo.meta.shareToken);
            if (StringUtils.isEmpty((String) null)) {
                shareIntent.putExtra("android.intent.extra.TEXT", urlWithToken);
            } else {
                shareIntent.putExtra("android.intent.extra.TEXT", ((String) null).replace("${0}", urlWithToken));
            }
            final SharePlatform.ShareListener shareListener2 = shareListener;
            final SharePlatform sharePlatform2 = sharePlatform;
            activity.startActivityForCallback(shareIntent, 2449, new GifshowActivity.ActivityResultListener() {
                @Override
                public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (shareListener2 != null) {
                            shareListener2.onSuccess(sharePlatform2, new HashMap());
                        }
                    } else if (shareListener2 != null) {
                        shareListener2.onCancel(sharePlatform2, new HashMap());
                    }
                }
            });
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            if (shareListener != null) {
                shareListener.onError(e, new HashMap());
            }
        }
    }

    /**
     * Maps a platform key to a numeric code. Empty input and unmatched keys both give 0, so a
     * caller cannot tell them apart, and the empty check runs before the switch.
     */
    static int getPlatformCode(String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return 0;
        }
        switch (packageName) {
            case "timeline":
                return 3;
            case "qz":
                return 4;
            case "weixin":
                return 5;
            case "qq2.0":
                return 6;
            case "sina2.0":
                return 7;
            case "facebook_lite":
                return 8;
            case "twitter":
                return 9;
            case "whatsapp":
                return 10;
            case "messenger":
                return 10;
            case "youtube":
                return 12;
            case "pinterest":
                return 13;
            case "kakaotalk":
                return 14;
            case "kik":
                return 15;
            case "instagram":
                return 16;
            case "vk":
                return 17;
            case "viber":
                return 18;
            case "line":
                return 19;
            case "bbm":
                return 20;
            case "google":
                return 21;
            default:
                return 0;
        }
    }

    /**
     * Builds the user-page share link, which carries no timestamp. With a photo, its meta.source
     * goes into an et parameter ahead of the rest and its share token is appended; without a photo
     * neither is added. fid is the current account id and cc is the channel argument.
     */
    public static String buildUserShareUrl(String profileUserId, String channel, Photo photo) {
        String locale;
        Object[] objArr = new Object[5];
        if (photo != null) {
            locale = "http://m.videoshare.example/wap/live/user?et=" + photo.meta.source + "&";
        } else {
            locale = "http://m.videoshare.example/wap/live/user?";
        }
        objArr[0] = locale;
        objArr[1] = profileUserId;
        objArr[2] = GifshowApplication.entityInfo.getId();
        objArr[3] = channel;
        objArr[4] = AppUtils.getLocaleTag();
        locale = String.format("%suserId=%s&fid=%s&cc=%s&language=%s&appType=mercury", objArr);
        return photo != null ? StringUtils.appendToken(locale, photo.meta.shareToken) : locale;
    }

    /**
     * Live-stream photos go to buildUserShareUrl with the raw platform name as the channel, and
     * userId and photoId are ignored. Otherwise the base URL comes from AppPreferences under the
     * platform's share url key, and the built-in default is also used when the stored value is
     * empty.
     */
    public static String buildShareUrl(SharePlatform sharePlatform, String userId, String photoId, Photo photo) {
        String url;
        Object[] objArr;
        if (photo == null || !photo.isLiveStream()) {
            String configUrl = AppPreferences.getShareUrl(sharePlatform.getShareUrl(), "http://www.videoshare.example/i/photo/lwx");
            if (TextUtils.isEmpty(configUrl)) {
                configUrl = "http://www.videoshare.example/i/photo/lwx";
            }
            if (photo == null || StringUtils.isEmpty(photo.meta.shareInfo)) {
                // Here cc is the hex-encoded platform name, unlike the live path. When the photo
                // carries shareInfo, that string takes the place of the userId and photoId pair.
                url = String.format("%s?userId=%s&photoId=%s&cc=%s&timestamp=%s&language=%s&appType=mercury", new Object[]{configUrl, userId, photoId, HexUtils.encode(sharePlatform.getPlatformName()), Long.valueOf(System.currentTimeMillis()), AppUtils.getLocaleTag()});
            } else {
                objArr = new Object[5];
                objArr[0] = configUrl;
                objArr[1] = photo.meta.shareInfo;
                objArr[2] = HexUtils.encode(sharePlatform.getPlatformName());
                objArr[3] = Long.valueOf(System.currentTimeMillis());
                objArr[4] = AppUtils.getLocaleTag();
                url = String.format("%s?%s&cc=%s&timestamp=%s&language=%s&appType=mercury", objArr);
            }
            // Only a non-null photo supplies a share token, so a call without a photo returns the
            // bare url.
            return photo != null ? StringUtils.appendToken(url, photo.meta.shareToken) : url;
        }
        return buildUserShareUrl(photo.getUserId(), sharePlatform.getPlatformName(), photo);
    }
}
