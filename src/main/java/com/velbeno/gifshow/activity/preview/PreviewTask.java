package com.velbeno.gifshow.activity.preview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.core.DecoratorBuffer;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.util.EncodeSizeUtils;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.util.ToastUtil;

/**
 * Loads PreviewActivity's input into a frame buffer off the UI thread, then hands it over as the
 * activity's DecoratorBuffer and starts playback (unless the activity was stopped meanwhile, in
 * which case onStart starts it).
 */
abstract class PreviewTask extends AsyncTask<Void, Void, FrameBuffer> {
    final PreviewActivity activity;
    final Intent intent;
    /** Set while the activity is paused. */
    public boolean useAnimation;
    /** Set while the activity is stopped. */
    public boolean cancelled;

    PreviewTask(PreviewActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    abstract FrameBuffer load() throws Exception;

    @Override
    protected final FrameBuffer doInBackground(Void... params) {
        try {
            return load();
        } catch (Exception e) {
            StatLogger.logError("previewload", e);
            return null;
        }
    }

    @Override
    protected final void onPostExecute(FrameBuffer buffer) {
        activity.inputLoader = null;
        if (buffer == null || buffer.getFrameCount() == 0) {
            ToastUtil.alert(R.string.gf);
            activity.finish();
            return;
        }
        activity.decoratorBuffer = new DecoratorBuffer(buffer);
        activity.applyMusicPlayer();
        if (!cancelled) {
            activity.startPreviewPlayback();
        }
    }

    public void release() {
        cancel(true);
    }

    /** A new buffer of the preview's frame size in the app's files folder. */
    static FrameBuffer createBuffer(int expectedFrames) throws Exception {
        return FrameBuffer.create(MediaFileUtils.createTimestampFile(App.filesDir, ".buffer"),
            EncodeSizeUtils.getPreviewWidth(), EncodeSizeUtils.getPreviewHeight(), expectedFrames);
    }

    /** Adds one frame every interval ms of the video at path; false when none could be read. */
    final boolean appendVideo(FrameBuffer buffer, String path, int interval) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationMs = duration == null ? 0 : Long.parseLong(duration);
            boolean added = false;
            for (long t = 0; t < durationMs && !isCancelled(); t += Math.max(interval, 1)) {
                Bitmap frame = retriever.getFrameAtTime(t * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame != null) {
                    added |= buffer.appendFrame(frame);
                    frame.recycle();
                }
            }
            return added;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException ignored) {
                // nothing held any more
            }
        }
    }

    /** Adds the picture at path as one frame; false when it can't be decoded. */
    static boolean appendPicture(FrameBuffer buffer, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / buffer.getWidth(), options.outHeight / buffer.getHeight()));
        options.inJustDecodeBounds = false;
        Bitmap picture = BitmapFactory.decodeFile(path, options);
        if (picture == null) {
            return false;
        }
        boolean added = buffer.appendFrame(picture);
        picture.recycle();
        return added;
    }
}
