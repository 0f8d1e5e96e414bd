package com.velbeno.gifshow.message.media;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.imsdk.internal.download.DownloadManager;
import com.kwai.imsdk.internal.parser.MentionParser;
import com.kwai.imsdk.internal.util.MessageKeyUtil;
import com.kwai.imsdk.internal.util.UriCache;
import com.kwai.imsdk.message.ImageMessage;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.image.FrescoImages;
import com.velbeno.image.SaveDrawableCallback;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.io.FileUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.io.IOException;

import javax.annotation.Nullable;

public final class MediaSaveHelper {
  /**
   * Resolves fileName against the public DCIM directory and returns its absolute path only when
   * the canonical result lies strictly inside that directory. A null name, an IOException, or a
   * name such as "../a.jpg" that resolves outside DCIM all give null, which callers turn into a
   * save-failed toast.
   */
  private static String buildSavePath(String fileName) {
    if (fileName == null) {
      return null;
    }
    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    File target = new File(dir, fileName);
    try {
      String dirPath = dir.getCanonicalPath();
      // Appending the separator stops a sibling such as DCIM2/a.jpg from matching the DCIM prefix,
      // and it rejects a name that resolves to DCIM itself.
      if (target.getCanonicalPath().startsWith(dirPath + File.separator)) {
        return target.getAbsolutePath();
      }
    } catch (IOException e) {
      ThrowableExtension.printStackTrace(e);
    }
    return null;
  }

  public static void saveImage(com.tbruyelle.rxpermissions2.RxPermissions requester, final GifshowActivity activity, final ImageMessage message, final boolean topToast) {
    // A zero width or height returns before the permission prompt, so nothing is saved and no
    // toast appears.
    if (message == null || message.getHeight() == 0 || message.getWidth() == 0) {
      return;
    }
    // A denied permission ends the work without a toast, and errors from the permission stream go
    // to an empty consumer.
    PermissionUtil.requestPermission(requester, activity, "android.permission.WRITE_EXTERNAL_STORAGE", false)
        .subscribe(new Consumer<com.tbruyelle.rxpermissions2.Permission>() {
          @Override
          public final void accept(com.tbruyelle.rxpermissions2.Permission permissionResult) {
            if (!permissionResult.granted) {
              return;
            }
            final Context context = activity;
            final boolean showTop = topToast;
            ImageRequest remoteRequest = null;
            MentionParser parser = new MentionParser(message.getTitle());
            // When a cached Uri is present it is used instead of the title, and the title only
            // supplies the file name through the parser.
            Uri cacheRes = UriCache.getInstance().uris.get(MessageKeyUtil.getUploadKey(message));
            if (cacheRes != null) {
              remoteRequest = ImageRequestBuilder.newBuilderWithSource(UriCache.getInstance().uris.get(MessageKeyUtil.getUploadKey(message))).build();
            } else if (message.getTitle().startsWith("ks://")) {
              // ks:// images are downloaded to a local file first, then copied to DCIM
              final String savePath = buildSavePath(parser.fileName);
              if (savePath == null) {
                if (showTop) {
                  ToastUtil.alert(context.getResources().getString(R.string.chat_save_failed), ToastUtil.buildTopToastMaker());
                } else {
                  ToastUtil.alert(context.getResources().getString(R.string.chat_save_failed));
                }
                return;
              }
              // remoteRequest stays null on this branch, so the Fresco save below is skipped and
              // the copy in onSuccess is the only write.
              DownloadManager.getInstance()
                  .download(message, message.getTitle(), false, new DownloadManager.Callback() {
                    @Override
                    public void onSuccess(String fileName) {
                      try {
                        FileUtils.copyFile(new File(fileName), new File(savePath));
                        // The success toast is posted to the main thread 300 ms later rather than
                        // shown from the callback, and ShowToastRunnable carries the top-toast
                        // flag and the context.
                        AppUtils.postOnMainThreadDelayed(
                            new ShowToastRunnable(showTop, context), 300);
                      } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                        if (showTop) {
                          ToastUtil.alert(context.getResources().getString(R.string.chat_save_failed), ToastUtil.buildTopToastMaker());
                        } else {
                          ToastUtil.alert(context.getResources().getString(R.string.chat_save_failed));
                        }
                      }
                    }
                  });
            } else {
              remoteRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(message.getTitle())).build();
            }
            if (remoteRequest != null) {
              final String savePath = buildSavePath(parser.fileName);
              if (savePath == null) {
                if (showTop) {
                  ToastUtil.alert(context.getResources().getString(R.string.chat_save_failed), ToastUtil.buildTopToastMaker());
                } else {
                  ToastUtil.alert(context.getResources().getString(R.string.chat_save_failed));
                }
                return;
              }
              Context appContext = context.getApplicationContext();
              FrescoImages.SaveCallback callback = new FrescoImages.SaveCallback() {
                @Override
                public void onSaved(final boolean succeeded) {
                  if (succeeded) {
                    if (showTop) {
                      ToastUtil.notify(context.getResources().getString(R.string.chat_saved), ToastUtil.buildTopToastMaker());
                    } else {
                      ToastUtil.notify(context.getResources().getString(R.string.chat_saved));
                    }
                  } else {
                    if (showTop) {
                      ToastUtil.alert(context.getResources().getString(R.string.chat_save_failed), ToastUtil.buildTopToastMaker());
                    } else {
                      ToastUtil.alert(context.getResources().getString(R.string.chat_save_failed));
                    }
                  }
                }
              };
              // The fetched drawable is written to savePath, and the result arrives in onSaved as
              // one boolean that chooses between the saved and the save-failed toast.
              FrescoImages.fetchDrawable(remoteRequest, new SaveDrawableCallback(appContext, savePath, callback));
            }
          }
        }, Functions.emptyConsumer());
  }

  /**
   * targetSize is read on the cached and remote branches, and failedView may be null. The
   * downloaded-file branch ignores targetSize and passes 0, 0.
   */
  public static void loadImage(final ImageMessage message, final KwaiImageView imageView, final View failedView, final Point targetSize) {
    if (message == null || message.getHeight() == 0 || message.getWidth() == 0) {
      return;
    }
    Uri cacheRes = UriCache.getInstance().uris.get(MessageKeyUtil.getUploadKey(message));
    if (cacheRes != null) {
      imageView.setImageUri(cacheRes, targetSize.x, targetSize.y);
      // pictureFlags is set to 1 as soon as the cached Uri is handed to the view, without waiting
      // for a load result.
      message.pictureFlags = 1;
    } else if (message.getTitle().startsWith("ks://")) {
      DownloadManager.getInstance().download(message, message.getTitle(), true, new DownloadManager.Callback() {
        @Override
        public void onSuccess(final String fileName) {
          // The flag is set on the callback's thread, and only the view update is moved to the
          // main thread with runOnMainThread.
          message.pictureFlags = 1;
          AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
              imageView.setImageFile(new File(fileName), 0, 0);
            }
          });
        }
      });
    } else {
      // Only this branch reports failure: onFailure sets pictureFlags to 2 and shows failedView
      // when one was given.
      imageView.setImageRequest(Uri.parse(message.getTitle()), targetSize.x, targetSize.y, new com.facebook.drawee.controller.BaseControllerListener() {
        @Override
        public void onFinalImageSet(String s, @Nullable Object o, @Nullable Animatable animatable) {
          message.pictureFlags = 1;
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
          super.onFailure(id, throwable);
          message.pictureFlags = 2;
          if (failedView != null) {
            failedView.setVisibility(View.VISIBLE);
          }
        }
      });
    }
  }
}
