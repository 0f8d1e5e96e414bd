/*
 * Entry point for external links and for SEND intents from other apps. A data uri is first checked
 * for the kwai scheme with host "action" and last segment "bringToFront", which moves this app's
 * existing task to the front. Any other data uri is resolved to an in-app intent, which is started
 * before this activity finishes. Anything not handled that way must be a SEND intent, or the
 * activity just finishes. A SEND is logged with the calling package; a video then goes to the clip
 * screen with a duration limit, and an image is converted by UriRouterActivity$1.
 */
package com.velbeno.gifshow.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ThirdPartyAppPackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.log.StopWatch;
import com.velbeno.gifshow.log.VideoProduceLogger;
import com.velbeno.gifshow.util.IntentResolver;
import com.velbeno.plugin.activity.record.VideoClipActivity;

import java.util.Iterator;

public class UriRouterActivity extends GifshowActivity {
    @Override
    public final String getPageUri() {
        return "ks://uri_router";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        String callingPackage;
        boolean broughtToFront;
        super.onCreate(bundle);
        if (getIntent().getData() != null) {
            Uri data = getIntent().getData();
            broughtToFront = false;
            if ("kwai".equals(data.getScheme()) && "action".equals(data.getHost()) && "bringToFront".equals(data.getLastPathSegment())) {
                // Move this app's existing task to the front instead of routing the uri.
                ActivityManager activityManager = (ActivityManager) getSystemService("activity");
                // Tasks are scanned in the order the system returns them, and the first one whose
                // base activity belongs to this package is moved. With no match, the uri is
                // resolved normally.
                Iterator<ActivityManager.RunningTaskInfo> it = activityManager.getRunningTasks(Integer.MAX_VALUE).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ActivityManager.RunningTaskInfo next = it.next();
                    if (next.baseActivity.getPackageName().equals(getPackageName())) {
                        activityManager.moveTaskToFront(next.id, 1);
                        broughtToFront = true;
                        break;
                    }
                }
            }
            // A task that was brought to the front skips resolving and falls through to the SEND
            // check, which finishes this activity for a non-SEND intent.
            if (!broughtToFront) {
                Intent resolveIntent = IntentResolver.resolveIntent(this, data, false);
                if (resolveIntent != null) {
                    startActivity(resolveIntent);
                    finish();
                    return;
                }
            }
        }
        Intent intent = getIntent();
        if (intent == null || !"android.intent.action.SEND".equals(intent.getAction())) {
            finish();
            return;
        }
        // A share from this app itself is forwarded with a null calling package and logged as an
        // empty string.
        boolean equals = getPackageName().equals(getCallingPackage());
        if (equals) {
            callingPackage = null;
        } else {
            callingPackage = getCallingPackage();
        }
        ThirdPartyAppPackage appPackage = new ThirdPartyAppPackage();
        appPackage.packageName = callingPackage == null ? "" : callingPackage;
        LogManager.ElementRequest elementRequest = new LogManager.ElementRequest(1, 47);
        GifshowApplication.getLogManager();
        elementRequest.name = LogManager.generateNameUuid("share_app_session_id");
        ContentPackage contentPackage = new ContentPackage();
        contentPackage.thirdPartyAppPackage = appPackage;
        elementRequest.params = contentPackage;
        GifshowApplication.getLogManager().logElementEvent(elementRequest);
        Uri uri = (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
        if (intent.getType() != null && intent.getType().startsWith("video/")) {
            // The video is opened only to read its length in milliseconds. The player is released
            // on both paths, and a video that cannot be prepared just finishes the activity.
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(this, uri);
                mediaPlayer.prepare();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                mediaPlayer.release();
                finish();
                return;
            }
            int duration = mediaPlayer.getDuration();
            mediaPlayer.release();
            // For example, a 90000 ms video gets a clip limit of 57500, while a 30000 ms one keeps
            // 30000.
            if (duration >= 57500) {
                duration = 57500;
            }
            Intent clipIntent = new Intent(this, VideoClipActivity.class);
            VideoProduceLogger.VideoProduceTime videoProduceTime = new VideoProduceLogger.VideoProduceTime();
            videoProduceTime.mPickTime = new StopWatch().elapsed();
            clipIntent.putExtra("video_produce_time", videoProduceTime);
            clipIntent.putExtra("CLIP_DURATION_LIMIT", duration);
            clipIntent.putExtra("from_third_app", true);
            clipIntent.putExtra("share_app_package", callingPackage);
            clipIntent.setData(uri);
            startActivity(clipIntent);
            finish();
        } else if (intent.getType() != null && intent.getType().startsWith("image/")) {
            // The image task finishes this activity itself in onPostExecute, so finish() is not
            // called here.
            new UriRouterActivity$1(this, this, uri, callingPackage).execute(new Void[0]);
        }
    }
}
