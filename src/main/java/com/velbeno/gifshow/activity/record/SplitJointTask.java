/*
 * Receives its inputs as varargs through start. doInBackground loads both clips with load and
 * fails if either clip is empty or the task was cancelled. It builds a ComposedVideo at
 * JointActivity's screen size. Any failure releases the buffers already made and returns null,
 * which onPostExecute turns into a toast and closes the screen. On success it sets jointModel,
 * then calls updatePlayback and bindPlayer. A result that arrives after cancellation goes to
 * onCancelled, which releases it.
 */
package com.velbeno.gifshow.activity.record;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.core.ComposedVideo;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.util.EncodeSizeUtils;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.util.ToastUtil;

/**
 * Loads the joint screen's two clips off the UI thread: a "BUFFER" entry is the frame buffer the
 * intent's BUFFER extra names, any other entry a video read one frame every encode interval. Then
 * the activity gets the composed video and starts playing it; with a clip that has no frames the
 * screen closes.
 */
final class SplitJointTask extends AsyncTask<String, Void, ComposedVideo> {
    private final JointActivity activity;
    private final Intent intent;

    SplitJointTask(JointActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    /** Entries as the intent gives them, then the paths of the clips' sounds and the output path. */
    void start(String firstEntry, String secondEntry, String firstPath, String secondPath, String outputPath) {
        // Index order matters: 0 and 1 are the entries, 2 and 3 their paths, and 4 the output
        // path.
        executeOnExecutor(THREAD_POOL_EXECUTOR, firstEntry, secondEntry, firstPath, secondPath, outputPath);
    }

    void cancelTask() {
        cancel(true);
    }

    @Override
    protected ComposedVideo doInBackground(String... params) {
        FrameBuffer first = null;
        FrameBuffer second = null;
        try {
            // If the first load throws, second is still null, which is why cleanup releases only
            // buffers that are non-null.
            first = load(params[0], params[2]);
            second = load(params[1], params[3]);
            // The cancellation check also catches a cancel that came while the second clip loaded.
            // Throwing sends it through the same cleanup as an error.
            if (first.getFrameCount() == 0 || second.getFrameCount() == 0 || isCancelled()) {
                throw new IllegalStateException("no frames to join");
            }
            // On success neither buffer is released here; the composed video receives both.
            return new ComposedVideo(first, second, JointActivity.screenWidth, JointActivity.screenHeight);
        } catch (Exception e) {
            StatLogger.logError("jointload", e);
            if (first != null) {
                first.release();
            }
            if (second != null) {
                second.release();
            }
            return null;
        }
    }

    private FrameBuffer load(String entry, String path) throws Exception {
        // If both entries are "BUFFER", the same file from the BUFFER extra is opened twice.
        if ("BUFFER".equals(entry)) {
            return FrameBuffer.open(intent.getStringExtra("BUFFER"));
        }
        FrameBuffer buffer = FrameBuffer.create(MediaFileUtils.createTimestampFile(App.filesDir, ".buffer"),
                EncodeSizeUtils.getPreviewWidth(), EncodeSizeUtils.getPreviewHeight(), 0);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration becomes 0, so no frames are read. The empty buffer then fails the
            // frame check in doInBackground.
            long durationMs = duration == null ? 0 : Long.parseLong(duration);
            // Example: a delay of 100 samples frames at 0, 100, … 900 ms, which is 10 frames for a
            // 1000 ms video. A delay of 0 or less becomes 1 ms.
            int interval = Math.max(1, EncodeSizeUtils.getEncodeDelay());
            for (long t = 0; t < durationMs && !isCancelled(); t += interval) {
                // getFrameAtTime takes microseconds, hence the factor of 1000.
                Bitmap frame = retriever.getFrameAtTime(t * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame != null) {
                    buffer.appendFrame(frame);
                    frame.recycle();
                }
            }
        } catch (Exception e) {
            // The half-filled buffer is released before rethrowing, because the caller never
            // receives it and so cannot release it.
            buffer.release();
            throw e;
        } finally {
            // The retriever is released whether reading succeeded or threw.
            retriever.release();
        }
        return buffer;
    }

    @Override
    protected void onPostExecute(ComposedVideo video) {
        // loadTask is cleared whether or not loading worked.
        activity.loadTask = null;
        if (video == null) {
            ToastUtil.alert(R.string.gf);
            activity.finish();
            return;
        }
        // jointModel is assigned before updatePlayback and bindPlayer run.
        activity.jointModel = video;
        activity.updatePlayback();
        activity.bindPlayer();
    }

    @Override
    protected void onCancelled(ComposedVideo video) {
        // After a cancel, onPostExecute does not run, so a video built anyway would keep its
        // buffers unless it is released here.
        if (video != null) {
            video.release();
        }
    }
}
