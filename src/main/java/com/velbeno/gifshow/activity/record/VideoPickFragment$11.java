/*
 * Click handler for the right title-bar button that hands the user's choice to the next screen. In
 * normal mode it sends the checked photos, from 1 to 70 of them, to PreviewActivity as a
 * slideshow, and VideoPickFragment$4 closes the picker when that returns OK. In preview mode it
 * acts on the grid's selected item. A video (type 1) within the record mode's duration limit goes
 * straight to PreviewActivity and the picker closes. A longer video goes to VideoClipActivity with
 * that limit. A photo (type 0) is passed to ClipImageTask.
 */
package com.velbeno.gifshow.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.preview.PreviewActivity;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.entity.MediaItem;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.log.VideoProduceLogger;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.plugin.activity.record.VideoClipActivity;

import java.io.File;

final class VideoPickFragment$11 implements View.OnClickListener {
    final VideoPickFragment fragment;

    VideoPickFragment$11(VideoPickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
      VdsAgent.onClick(this, v);

        if (fragment.isNormalMode()) {
            // An empty or oversized selection stops here with only a toast; 70 is the same cap
            // that the grid click handler enforces when adding photos.
            if ( fragment.checkedPhotoAdapter.getItemCount() <= 0) {
                ToastUtil.info(R.string.rd, 1);
            } else if (fragment.checkedPhotoAdapter.getItemCount() > 70) {
                ToastUtil.info(R.string.rf, 70);
            } else {
                // The array's length feeds both the VideoContext photo count and the logged event
                // value below.
                final String[] selectedPhoto = fragment.checkedPhotoAdapter.getSelectedPaths();


                    Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
                    VideoProduceLogger.VideoProduceTime time = new VideoProduceLogger.VideoProduceTime();
                    // The pick time passed on is the duration read from the page timer that
                    // onCreateView creates and that onPause and onResume pause and resume.
                    time.mPickTime = fragment.pageLogger.getDuration();
                    intent.putExtra("video_produce_time", time);
                    // The tag extra is forwarded only when onCreateView found a non-empty one on
                    // the launching intent.
                    if (!TextUtils.isEmpty(fragment.tag)) {
                        intent.putExtra("tag", fragment.tag);
                    }
                    intent.putExtra("PHOTOS", selectedPhoto);
                                                intent.putExtra("DELAY", 2000);
                    intent.putExtra("SOURCE", "photo");
                    intent.putExtra("VIDEO_CONTEXT", new VideoContext().setPhotoCount(selectedPhoto.length).toString());
                    intent.putExtra("photo_source", "make_slideshow");

                    // Logs the photo count against the activity's url, then starts PreviewActivity
                    // with request code 770 and VideoPickFragment$4 as its result callback.
                    StatLogger.logEvent(((BaseActivity) fragment.getActivity()).getUrl(), "photo", "photos", "" + selectedPhoto.length);

                    ((BaseActivity) fragment.getActivity()).startActivityForCallback(intent, 770, new VideoPickFragment$4(fragment));

            }
        } else {
            // In preview mode only the grid's single selected item matters; a null selection makes
            // the click do nothing.
            MediaItem item = fragment.gridAdapter.selectedItem;
            if (item != null) {
                if (item.type == 1) {
                    final MediaItem videoItem = fragment.gridAdapter.selectedItem;
                    // A video whose file no longer exists on disk is ignored without any message.
                    if (videoItem != null && new File(videoItem.path).exists()) {
                        // The limit comes from the launching intent's record_mode extra, with 0
                        // when the extra is absent.
                        int duration = CameraActivity.getDurationForMode(fragment.getActivity().getIntent().getIntExtra("record_mode", 0));

                        final BaseActivity activity = (BaseActivity) fragment.getActivity();
                        // Equal counts as within the limit: with a limit of 10000, a 10000-long
                        // clip imports directly and a 10001-long clip goes to trimming.
                        if (videoItem.duration <= duration) {
                            VideoContext videoContext = new VideoContext();
                            videoContext.loadVideo(App.getInstance(), videoItem.path);
                            videoContext.markImported();
                            Intent intent = new Intent(activity, PreviewActivity.class);
                            VideoProduceLogger.VideoProduceTime time = new VideoProduceLogger.VideoProduceTime();
                            time.mPickTime = fragment.pageLogger.getDuration();
                            intent.putExtra("video_produce_time", time);
                            if (!TextUtils.isEmpty(fragment.tag)) {
                                intent.putExtra("tag", fragment.tag);
                            }
                            intent.putExtra("SOURCE", "import");
                            intent.putExtra("VIDEO_CONTEXT", videoContext.toString());
                            intent.putExtra("VIDEO", videoItem.path);
                            intent.putExtra("photo_source", "import_video");
                            // RESULT_OK is set on the picker before it hands off, so the launcher
                            // of the picker receives OK.
                            activity.setResult(Activity.RESULT_OK);
                            activity.startActivityAndFinish(intent);

                        } else {
                            Intent intent = new Intent(fragment.getActivity(), VideoClipActivity.class);
                            VideoProduceLogger.VideoProduceTime time = new VideoProduceLogger.VideoProduceTime();
                            time.mPickTime = fragment.pageLogger.getDuration();
                            intent.putExtra("video_produce_time", time);
                            intent.setData(Uri.fromFile(new File(videoItem.path)));
                            // The clip screen gets the same limit; with request code 771,
                            // VideoPickFragment$3 closes the picker only when clipping returns OK.
                            intent.putExtra("CLIP_DURATION_LIMIT", duration);

                            activity.startActivityForCallback(intent, 771, new VideoPickFragment$3(fragment, activity));
                        }
                    }
                } else if (item.type == 0) {
                    // Photos go through ClipImageTask together with the image viewer and the same
                    // tag that the video paths forward.
                    ClipImageTask task = new ClipImageTask((BaseActivity) fragment.getActivity(), fragment.mImageViewer, item);
                    task.tag = fragment.tag;
                    task.execute(new Void[0]);
                }
            }

        }
    }
}
