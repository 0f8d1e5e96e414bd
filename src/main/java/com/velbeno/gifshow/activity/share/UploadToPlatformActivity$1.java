/*
 * After an upload, builds share text from the UploadInfo, hands it to the platform in
 * activity.sharePlatform and then finishes the activity. The description is the author name plus
 * ": " followed by the caption, or a default string chosen by whether the file has a JPEG name.
 * The callback id joins the user id and photo id. The isTencent checks go through shareToTencent,
 * and the isWechat checks through shareWetchatUrl with a tagged URL and a thumbnail. Local
 * adapters share directly and report through UploadDataTask.
 */
package com.velbeno.gifshow.activity.share;

import android.graphics.Bitmap;

import com.kwai.mercury.R;
import com.velbeno.gifshow.tasks.UploadDataTask;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.share.local.LocalSharePlatformAdapter;
import com.velbeno.gifshow.upload.UploadInfo;
import com.velbeno.gifshow.util.BitmapUtils;
import com.velbeno.gifshow.util.ExecutorHolder;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.utility.async.BaseTask;

import java.io.File;

final class UploadToPlatformActivity$1 extends BaseTask {
  final UploadToPlatformActivity activity;
  final UploadInfo info;

  UploadToPlatformActivity$1(UploadToPlatformActivity ac, UploadInfo i) {
    activity = ac;
    info = i;
  }

  @Override
  public final void doRun() {
    UploadToPlatformActivity activity = this.activity;
    UploadInfo info = this.info;

    String shareUrl;
    String callbackId;
    String caption;
    // A JPEG file name selects string lz as the default caption; any other name selects ly.
    boolean isImageFile = MediaFileUtils.isJpegName(info.getFilePath());
    String title;

    if (!StringUtils.isEmpty(info.getAuthorName())) {
      // For example, author X with caption hi gives the description "X: hi"; with no author and no
      // caption on a JPEG it is just string lz.
      title = info.getAuthorName() + ": ";
    } else {
      title = "";
    }

    if (!StringUtils.isEmpty(info.getCaption())) {
      caption = "" + info.getCaption();
    } else {
      caption = (isImageFile ? "" + activity.getString(R.string.lz) : "" + activity.getString(R.string.ly));
    }
    String description = title + caption;

    // For example, user id 7 and photo id 9 give callback id 7_9.
    callbackId = info.getUploadResult().getUserId() + "_" + info.getUploadResult().getPhotoId();

    // The adapter checks run in this order and the first match wins; if none matches, nothing is
    // shared but the activity still finishes.
    if (PluginProvider.getAuthorizePlugin().isTencentFriendsAdapter(activity.sharePlatform)) {
      // The last argument is false in this branch and true in the zone branch below.
      activity.shareToTencent(info, description, callbackId, false);
    } else if (PluginProvider.getAuthorizePlugin().isTencentZoneAdapter(activity.sharePlatform)) {
      activity.shareToTencent(info, description, callbackId, true);
    } else if (PluginProvider.getAuthorizePlugin().isWechatTimeLineAdapter(activity.sharePlatform)) {
      // This branch replaces caption with the raw caption from info, without the default, and
      // passes it separately from description.
      caption = info.getCaption();
      shareUrl = UploadToPlatformActivity.buildShareUrl(info.getUploadResult().getUserId(), info.getUploadResult().getPhotoId());
      // A URL without ? gets ?cc=upload_wxtl and one that already has a query gets
      // &cc=upload_wxtl.
      String url = shareUrl + (shareUrl.contains("?") ? "&cc=upload_wxtl" : "?cc=upload_wxtl");
      try {
        // The ok event is logged before the thumbnail decode and the share call.
        StatLogger.logEvent(activity.getUrl(), "share_wechat_timeline_finish", "result", "ok");
        Bitmap thumbBitmap = BitmapUtils.decodeBitmap(new File(info.getFilePath()), 160, 160, false);
        PluginProvider.getAuthorizePlugin().shareWetchatUrl(activity, 1, callbackId, url, description, caption, thumbBitmap, activity, isImageFile, info.getFilePath());
      } catch (Throwable throwable) {
        StatLogger.logException("sharewechattimeline", throwable);
        ToastUtil.alert(R.string.gm);
      }
    } else if (PluginProvider.getAuthorizePlugin().isWechatFriendsAdapter(activity.sharePlatform)) {
      shareUrl = UploadToPlatformActivity.buildShareUrl(info.getUploadResult().getUserId(), info.getUploadResult().getPhotoId());
      String url = shareUrl + (shareUrl.contains("?") ? "&cc=upload_wxms" : "?cc=upload_wxms");
      try {
        StatLogger.logEvent(activity.getUrl(), "share_wechat_friend_finish", "result", "ok");
        Bitmap thumbBitmap = BitmapUtils.decodeBitmap(new File(info.getFilePath()), 160, 160, false);
        // Unlike the timeline branch, this one passes 0 instead of 1, the caption with its
        // default, and the author name.
        PluginProvider.getAuthorizePlugin().shareWetchatUrl(activity, 0, callbackId, url, caption, info.getAuthorName(), thumbBitmap, activity, isImageFile, info.getFilePath());
      } catch (Throwable throwable) {
        StatLogger.logException("sharewechatfriend", throwable);
        ToastUtil.alert(R.string.gl);
      }
    } else if (activity.sharePlatform instanceof LocalSharePlatformAdapter){
      LocalSharePlatformAdapter localSharePlatformAdapter = (LocalSharePlatformAdapter) activity.sharePlatform;
      // The local adapter builds its own share URL; the third argument is null.
      shareUrl = localSharePlatformAdapter.getShareUrl(info.getUploadResult().getUserId(), info.getUploadResult().getPhotoId(), null);
      localSharePlatformAdapter.share(activity, description, shareUrl, new File(info.getFilePath()), false, info.getAuthorName());
      String shareType = localSharePlatformAdapter.getAdapterName();
      // Reports the adapter name, callback id and share URL on the shared executor without waiting
      // for the result.
      ExecutorHolder.EXECUTOR.submit(new UploadDataTask("upload", shareType, callbackId, shareUrl));
    }
    // Runs after every branch, including when no adapter matched.
    activity.finish();
  }
}
