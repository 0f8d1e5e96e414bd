/*
 * Static helpers that tie an advertisement's image and actions to the app. isImageValid and
 * isImageCached let AdCache skip ads whose image is unusable or not yet on disk, and
 * getImageCachePath gives the file name both use. prefetchImages downloads missing images and
 * moves each one to that path. When the last queued ad's task ends, it asks the app's ad manager
 * to run restoreState. bindBanner shows the image and, on click, logs search banners and then runs
 * each usable action.
 */
package com.velbeno.gifshow.advertisement;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.kuaishou.client.log.content.packages.nano.ClientContent.AdPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.SearchPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.velbeno.download.DownloadManager;
import com.velbeno.download.DownloadTask;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.download.KwaiDownloadListener;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.model.Action;
import com.velbeno.gifshow.model.ActionType;
import com.velbeno.gifshow.model.AdType;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.model.Image;
import com.velbeno.gifshow.util.ActionRouter;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.gifshow.webview.WebViewActivity;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.HexUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.io.IoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AdHelper {
    /**
     * Only the lowercase formats "gif" and "jpg" count as valid.
     */
    private static final Set<String> IMAGE_FORMATS = new HashSet<>(Arrays.asList("gif", "jpg"));

    /**
     * The ad needs a non-null image with a non-null format and at least one URL, since the cache
     * path and the switch read them.
     */
    public static void bindBanner(final Advertisement ad, KwaiImageView imageView, final Callback callback) {
        Image image = ad.mImage;

        File cacheFile = new File(getImageCachePath(ad));

        // Only "jpg" sets an image here; a "gif" ad leaves the view's current content.
        switch (image.mFormat) {
            case "jpg":
                // Search ads load the first URL directly; other types read the prefetched cache
                // file.
                if (ad.mType == AdType.SEARCH) {
                    imageView.setImageUrl(ad.mImage.mUrls.get(0));
                } else {
                    imageView.setImageURI(Uri.fromFile(cacheFile));
                }
                break;
            default:
                break;
        }

        final List<Action> actions = ad.mActions;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // With no actions, a click does nothing, not even the callback.
                if (actions != null) {
                    // 处理打点，上传
                    if (ad.mType == AdType.SEARCH) {
                        ElementPackage elementPackage = new ElementPackage();
                        elementPackage.name = "search_banner";
                        elementPackage.type = 16;
                        elementPackage.action = 850;

                        ContentPackage adPacket = new ContentPackage();
                        AdPackage adPacketInfo = new AdPackage();
                        adPacketInfo.id = String.valueOf(ad.mId);
                        adPacket.adPackage = adPacketInfo;

                        SearchPackage adDetail = new SearchPackage();
                        adDetail.id = String.valueOf(ad.mId);
                        adDetail.keyword = StringUtils.nullToEmpty(ad.mKeyword);
                        adPacket.searchPackage = adDetail;

                        // Only search ads are logged, with the ad id in both the ad and search
                        // packages and a null keyword sent as empty.
                        ActionLogger.logEvent("", 1, elementPackage, adPacket);
                    }

                    for (Action action : actions) {
                        // 过滤无效的action
                        if (!TextUtils.isEmpty(action.mUrl) && action.mActionType != null) {
                            if (action.mActionType == ActionType.WEB) {
                                // 内置webview
                                if (!TextUtils.isEmpty(action.mUrl)) {
                                    WebViewActivity.IntentBuilder builder = new WebViewActivity.IntentBuilder(v.getContext(), AdWebViewActivity.class, action.mUrl);
                                    // The ad is attached as the builder's extra; AdWebViewActivity
                                    // reads an "extra" entry from its intent.
                                    builder.extra = ad;
                                    v.getContext().startActivity(builder.buildIntent());
                                }
                            } else {
                                // 处理action
                                Map<String, String> params = new HashMap<>();
                                params.put("keyword", ad.mKeyword);
                                // The view's context must be an Activity for this cast; the
                                // keyword passed along may be null.
                                ActionRouter.handleAction((Activity) v.getContext(), action, params);
                            }
                        }
                    }

                    // The callback runs once after all actions, even when none was usable.
                    if (callback != null) {
                        callback.onDone();
                    }
                }
            }
        });
    }

    public static boolean isImageValid(Advertisement ad) {
        return ad.mImage != null && ad.mImage.mUrls != null && !ad.mImage.mUrls.isEmpty() && IMAGE_FORMATS.contains(ad.mImage.mFormat);
    }

    /**
     * One download request is made for each ad that is valid and not yet cached, using its first
     * non-empty URL; lastQueued ends up as the last such ad.
     */
    public static void prefetchImages(final List<Advertisement> advertisements) {
        List<DownloadTask.DownloadRequest> downloadRequests = new ArrayList<>();
        Advertisement lastQueued = null;

        for (Advertisement ad : advertisements) {
            if (isImageValid(ad) && !isImageCached(ad)) {
                for (String url : ad.mImage.mUrls) {
                    if (!TextUtils.isEmpty(url)) {
                        downloadRequests.add(new DownloadTask.DownloadRequest(url).setTag(ad).setAllowedNetworkTypes(3));
                        lastQueued = ad;
                        break;
                    }
                }
            }
        }

        // When every image is already cached or invalid, no download starts, and so no
        // restoreState follows.
        if (!downloadRequests.isEmpty()) {
            final Advertisement lastAd = lastQueued;
            DownloadManager.sInstance.init();
            DownloadManager.download(downloadRequests, new KwaiDownloadListener() {
                @Override
                public final void error(DownloadTask task, Throwable e) {
                    // A failed download also counts as finished, so the refresh still fires when
                    // the last ad's image fails.
                    super.error(task, e);
                    totalCompleted(task);
                }

                @Override
                public final void blockComplete(DownloadTask task) {
                    // Moves the downloaded file to the path isImageCached checks, which makes the
                    // ad eligible in AdCache.
                    new File(task.getTargetFilePath()).renameTo(new File(getImageCachePath((Advertisement) task.getTag())));
                }

                @Override
                public final void completed(DownloadTask task) {
                    totalCompleted(task);
                }

                private void totalCompleted(DownloadTask task) {
                    Object tag = task.getTag();
                    // Refresh fires only when the task tagged with the last ad queued for download
                    // ends, by success or error. Tasks of other ads do not trigger it.
                    if (tag == lastAd) {

                        // 下载完成回调通知
                        AppUtils.runOnMainThread(new Runnable() {
                            @Override
                            public final void run() {
                                // restoreState reloads the stored ad map, so ads saved by
                                // AdResponseConsumer reach the in-memory cache once their images
                                // are fetched.
                                GifshowApplication.getAdManager().restoreState();
                            }
                        });
                    }
                }
            });
        }
    }

    public static boolean isImageCached(Advertisement ad) {
        // Only an existing regular file counts; a directory at that path does not.
        return new File(getImageCachePath(ad)).isFile();
    }

    private static String getImageCachePath(Advertisement ad) {
        String urlHash = HexUtils.toSafeName(StringUtils.md5(ad.mImage.mUrls.get(0)));
        String urlExtension = HexUtils.toSafeName(IoUtils.getExtension(ad.mImage.mUrls.get(0)));
        // The name joins the ad id, the sanitized extension and the sanitized MD5 of the first
        // URL, so ad 42's file name starts with 42; a new image URL gives a new file.
        return new File(FileUtil.getAvailableCacheDir(GifshowApplication.getInstance()), ad.mId + urlExtension + urlHash).getPath();
    }

    public interface Callback {
        void onDone();
    }
}
