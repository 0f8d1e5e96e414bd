/*
 * Click handler that opens the file shown on the current review page. Names matching the video
 * pattern go to PreviewActivity with a new VideoContext. Other files go to PhotoPreviewActivity as
 * a SHARE capture. Each branch logs a stat event against the activity's URL.
 */
package com.velbeno.gifshow.activity;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.activity.preview.PhotoPreviewActivity;
import com.velbeno.gifshow.activity.preview.PreviewActivity;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.MediaFileUtils;

import java.io.File;

final class ReviewActivity$1 implements View.OnClickListener {
  final ReviewActivity activity;
  
  ReviewActivity$1(ReviewActivity activity) { this.activity = activity; }
  
  @Override
  @Instrumented
  public final void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    ReviewActivity reviewActivity = this.activity;
    int currentItem = reviewActivity.viewPager.getCurrentItem();
    File localFile = reviewActivity.adapter.getFile(currentItem);
    // A null file for the current page makes the click do nothing.
    if (localFile != null) {
      if (MediaFileUtils.getVideoPattern().matcher(localFile.getName()).matches())
      {
        VideoContext videoContext = new VideoContext();
        // The context is attached to the file path before toString serializes it into the intent
        // extra.
        videoContext.attach(reviewActivity.getApplicationContext(), localFile.getAbsolutePath());
        Intent intent = new Intent(reviewActivity, PreviewActivity.class);
        intent.putExtra("SOURCE", "edit");
        intent.putExtra("VIDEO_CONTEXT", videoContext.toString());
        intent.putExtra("VIDEO", localFile.getAbsolutePath());
        // Request code 257 is what this activity's result handler receives when the preview
        // returns.
        reviewActivity.startActivityForResult(intent, 257);
        StatLogger.logEvent(reviewActivity.getUrl(), "edit");
      } else {
        PhotoPreviewActivity.start(reviewActivity, localFile.getAbsolutePath(), 1, false, CaptureProject.TakePictureType.SHARE);
        StatLogger.logEvent(reviewActivity.getUrl(), "beautify");
      }
    }
  }
}
