/*
 * Once the home activity is displayed, checks on a background thread for a bind-phone prompt
 * stored as JSON in preferences and shows it as a dialog. If the prompt names a background image,
 * it is fetched through Fresco, the thread waits for it, and it is saved as a JPEG under
 * App.filesDir. The dialog is then built, registered with the activity and shown on the UI thread,
 * and the stored prompt is cleared so the same data is not shown again.
 */
package com.velbeno.gifshow.init.module;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.dialog.BindPhoneDialog;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.BitmapUtils;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.image.DrawableFuture;
import com.velbeno.image.FrescoImages;
import com.velbeno.utility.async.BaseTask;

import java.io.File;

public class CheckBindPhonePromptModule extends InitModule {

  @Override
  public final void onHomeActivityDisplayed() {
    super.onHomeActivityDisplayed();
    // 检查是否需要提醒用户绑定手机号
    runInBackground(new Runnable() {
      @Override
      public void run() {
        // If the home activity is gone when this runs, nothing is shown and the stored prompt
        // stays for a later display.
        final NewHomeActivity activity = NewHomeActivity.getInstance();
        if (activity == null) {
          return;
        }
        String model = AppPreferences.getBindPhoneTipsModel();
        if (!StringUtils.isEmpty(model)) {
          final BindPhoneDialog.BindPhoneTipsModel tipsModel = new Gson().fromJson(model, BindPhoneDialog.BindPhoneTipsModel.class);
          try {
            // Named by the current time in milliseconds. The file is passed to the dialog even
            // when no image was fetched or saved, so it may not exist.
            final File backgroundFile = new File(App.filesDir, System.currentTimeMillis() + ".jpg");
            if (!TextUtils.isEmpty(tipsModel.getBackgroundUrl())) {
              DrawableFuture result = DrawableFuture.create();
              FrescoImages.fetchDrawable(ImageRequestBuilder.newBuilderWithSource(Uri.parse(tipsModel.getBackgroundUrl())).build(), result);
              // Waits on the future that fetchDrawable fills, and a null result skips the save.
              Drawable backgroundDrawable = result.awaitDrawable();
              if (backgroundDrawable != null) {
                // A drawable that is not a BitmapDrawable throws here; the catch below prints it
                // and no dialog is shown.
                Bitmap background = ((BitmapDrawable) backgroundDrawable).getBitmap();
                BitmapUtils.saveBitmap(background, backgroundFile.getAbsolutePath(), 100);
              }
            }
            activity.runOnUiThread(new BaseTask() {
              @Override
              public final void doRun() {
                BindPhoneDialog dialog = new BindPhoneDialog(activity, tipsModel, backgroundFile);
                activity.addDialog(dialog);
                dialog.show();
                // Cleared only after show, so an exception before this point leaves the prompt
                // stored for the next display.
                AppPreferences.clearBindPhoneTipsModel();
                StatLogger.logEvent("ks://bindphone_tips", "success");
              }
            });
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    });
  }
}
