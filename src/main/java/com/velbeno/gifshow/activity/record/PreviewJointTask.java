/*
 * Pauses the player, then in the background draws each frame of the joint model into one reused
 * bitmap. Each drawn frame is appended to a new timestamped buffer file in App.filesDir, and the
 * task returns that file's path. On the main thread the path and the chosen sound are sent to
 * PreviewActivity with request code 16. A null path shows the error toast and leaves the screen
 * open.
 */
package com.velbeno.gifshow.activity.record;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.preview.PreviewActivity;
import com.velbeno.gifshow.core.ComposedVideo;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.util.ToastUtil;

/**
 * Writes the joint screen's composed frames into a new frame buffer and opens the preview with
 * it (request 16); its sound is the left clip's when that one is on, else the right clip's.
 */
final class PreviewJointTask extends AsyncTask<Void, Void, String> {
    private final JointActivity activity;
    /**
     * The model is taken at construction, so a later change to jointModel does not affect this
     * task.
     */
    private final ComposedVideo video;

    PreviewJointTask(JointActivity activity) {
        this.activity = activity;
        this.video = activity.jointModel;
    }

    void start() {
        activity.playerView.pause();
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected String doInBackground(Void... params) {
        FrameBuffer buffer = null;
        // One bitmap at the video's size is reused for every frame. The finally block recycles it
        // on success and on failure.
        Bitmap frame = Bitmap.createBitmap(video.getWidth(), video.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            buffer = FrameBuffer.create(MediaFileUtils.createTimestampFile(App.filesDir, ".buffer"),
                    video.getWidth(), video.getHeight(), video.getFrameCount());
            for (int i = 0; i < video.getFrameCount(); i++) {
                // A frame that drawFrame refuses is skipped, so the buffer can hold fewer frames
                // than getFrameCount.
                if (video.drawFrame(i, frame)) {
                    buffer.appendFrame(frame);
                }
            }
            // The path is taken before the finally block releases the buffer object.
            return buffer.getFile().getAbsolutePath();
        } catch (Exception e) {
            StatLogger.logError("jointpreview", e);
            return null;
        } finally {
            if (buffer != null) {
                buffer.release();
            }
            frame.recycle();
        }
    }

    @Override
    protected void onPostExecute(String bufferPath) {
        if (bufferPath == null) {
            ToastUtil.alert(R.string.gf);
            return;
        }
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("SOURCE", "joint");
        intent.putExtra("BUFFER", bufferPath);
        // When the model is swapped, the clip shown on the left comes from rightPath. Example:
        // swapped with the left toggle on sends rightPath as AUDIO. With neither toggle on, AUDIO
        // is null.
        String swappedLeft = video.isSwapped() ? activity.rightPath : activity.leftPath;
        String swappedRight = video.isSwapped() ? activity.leftPath : activity.rightPath;
        intent.putExtra("AUDIO", activity.leftToggle.isChecked() ? swappedLeft
                : activity.rightToggle.isChecked() ? swappedRight : null);
        activity.startActivityForResult(intent, 16);
    }
}
