/*
 * Helpers for displaying advertisements: sending event logs to the ad-log endpoint, binding a
 * cached ad image to a view with click handling, and downloading ad images into a local cache.
 * preloadImages downloads each uncached image to its cache path plus a trailing underscore and
 * renames the file on success. As a result, isCached, and through it AdManager.pickAd, only sees
 * finished files. cachePath derives every cache path from the ad id and the ad's first image URL.
 */
package com.velbeno.gifshow.advertisement;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.advertisement.log.AdLog;
import com.velbeno.gifshow.advertisement.log.EventType;
import com.velbeno.gifshow.download.DownloadListenerAdapter;
import com.velbeno.gifshow.download.DownloadRunner;
import com.velbeno.gifshow.download.DownloadTask;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.http.request.MultipartRequest;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.model.Action;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.model.Image;
import com.velbeno.utility.AsyncTask;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.webview.WebViewActivity;
import com.velbeno.utility.IdGenerator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;

public final class AdUtils {

    /**
     * Format names are matched exactly, so only lowercase "gif" and "jpg" count.
     */
    private static final Set<String> supportedFormats = new HashSet<>(Arrays.asList("gif", "jpg"));

    public static void logEvent(EventType eventType, String url, Advertisement advertisement) {
        // -1 fails the > 0 checks below, so both duration fields stay unset in the log.
        logEventWithDuration(eventType, url, advertisement, -1, -1);
    }

    public static void logEventWithDuration(EventType eventType, String url, Advertisement advertisement,
            long stayDuration, long visibleStayDuration) {
        AdLog log = new AdLog();
        log.mEventType = eventType;
        log.mActionTime = System.currentTimeMillis();
        log.mId = advertisement.mId;
        log.mUrl = url;
        if (stayDuration > 0) {
            log.mStayDuration = stayDuration;
        }
        if (visibleStayDuration > 0) {
            log.mVisibleStayDuration = visibleStayDuration;
        }

        sendLog(log);
    }

    public static void sendLog(AdLog log) {
        final String json = new Gson().toJson(log);
        new MultipartRequest(ApiEndpoints.AD_LOG) {
            {
                // The JSON goes out as a file-style part named "log"; getBytes encodes it with the
                // platform default charset.
                parts.put("log", new org.apache.http.entity.mime.content.ByteArrayBody(json.getBytes(), "file"));
            }
        }.send();
    }

    public static void bindImage(final Advertisement advertisement, final KwaiImageView view,
            final AdClickCallback callback) {
        Image image = advertisement.mImage;
        // Reads the file that preloadImages wrote. cachePath reads mImage.mUrls, so the ad needs
        // an image with at least one URL.
        File cache = new File(cachePath(advertisement));
        // Formats other than jpg and gif leave the view's image unchanged. A GIF that fails to
        // open is only printed, and the click handler below is still installed.
        switch (image.mFormat) {
            case "jpg":
                view.setImageURI(Uri.fromFile(cache));
                break;
            case "gif":
                try {
                    view.setImageDrawable(new GifDrawable(cache));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }

        // The view must be hosted by a BaseActivity or this cast throws; the page URL is captured
        // once at bind time and reused in every click log.
        final String url = ((BaseActivity) view.getContext()).getUrl();
        final Action action = advertisement.mAction;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View v) {
                VdsAgent.onClick(this, v);
                logEvent(EventType.AD_CLICK, url, advertisement);

                if (action != null) {
                    // Only WEB actions open anything; other action types just log the click and
                    // run the callback.
                    switch (action.mActionType) {
                        case WEB:
                            openWebAd(v.getContext(), advertisement);
                            break;
                    }
                }

                if (callback != null) {
                    callback.onAdClicked();
                }
            }
        });
    }

    static void openWebAd(Context context, Advertisement advertisement) {
        // Nothing opens for an empty URL; the ad itself is passed as the intent extra to
        // AdWebViewActivity.
        if (!TextUtils.isEmpty(advertisement.mAction.mUrl)) {
            WebViewActivity.IntentBuilder builder = new WebViewActivity.IntentBuilder(context, AdWebViewActivity.class, advertisement.mAction.mUrl);
            builder.extra = advertisement;
            context.startActivity(builder.buildIntent());
        }
    }

    public static boolean hasImage(Advertisement advertisement) {
        return advertisement.mImage != null
                && advertisement.mImage.mUrls != null
                && !advertisement.mImage.mUrls.isEmpty()
                && supportedFormats.contains(advertisement.mImage.mFormat);
    }

    public static void preloadImages(List<Advertisement> advertisements) {
        List<DownloadTask> downloadTasks = new ArrayList<>();
        for (Advertisement advertisement : advertisements) {
            if (hasImage(advertisement) && !isCached(advertisement)) {
                // The trailing "_" keeps partial downloads off the path that isCached checks; the
                // ad is the task's tag and is read back in onFailure.
                downloadTasks.add(new DownloadTask(advertisement.mImage.mUrls,
                        cachePath(advertisement) + "_", advertisement));
            }
        }

        new DownloadRunner(new DownloadListenerAdapter() {
            @Override
            public final void onFailure(DownloadTask task, Exception e) {
                AdLog log = new AdLog();
                log.mEventType = EventType.AD_RESOURCES_FAIL;
                log.mActionTime = System.currentTimeMillis();
                log.mId = ((Advertisement) task.tag).mId;
                // Records the failure as the exception's simple class name and message joined by a
                // colon, or "null" when no exception is given.
                log.mFailedInfo = e == null ? "null" : e.getClass().getSimpleName() + ":" + e.getMessage();
                AdUtils.sendLog(log);
            }

            @Override
            public final void onSuccess(DownloadTask task) {
                // drop the trailing "_" of the temporary download path
                String path = task.filePath;
                // Dropping the last character turns "<path>_" back into the cache path that
                // isCached looks for.
                String old = task.filePath.substring(0, path.length() - 1);
                new File(path).renameTo(new File(old));
            }

            @Override
            public final void onStart() {
                // When the download run starts, queues AdManager.restoreState through
                // IdGenerator.post, which reloads whatever the preference bundle holds at that
                // point.
                IdGenerator.post(new Runnable() {
                    @Override
                    public final void run() {
                        App.getAdManager().restoreState();
                    }
                });
            }
        }, downloadTasks).executeOnExecutor(AsyncTask.EXECUTOR, new Void[0]);
    }

    public static boolean isCached(Advertisement advertisement) {
        // isFile is false for a missing path or a directory.
        return new File(cachePath(advertisement)).isFile();
    }

    private static String cachePath(Advertisement advertisement) {
        // Requires a non-null mImage with at least one URL. The file name is the ad id followed by
        // the lowercased extension of the first URL, in the directory that pickCacheDir chooses.
        String ext = MediaFileUtils.getUrlExtension(advertisement.mImage.mUrls.get(0)).toLowerCase();
        return new File(MediaFileUtils.pickCacheDir(App.getInstance()),
                advertisement.mId + ext).getPath();
    }

}
