/*
 * Lets the user pick a time range of a local video and hands that range to PreviewActivity, either
 * as the untouched source file or as newly written clip files. onCreate reads the Intent and
 * builds a FrameAdapter for the VideoTrimmer timeline. surfaceCreated prepares an IjkPlayerWrapper
 * that loops the selected range. Looping works through a chain: a seek to clipStartTime triggers
 * the seek-complete listener, which starts playback and posts PlaybackTicker, and the ticker seeks
 * back once clipEndTime is near. clipStartTime and clipEndTime are shared by the player callbacks,
 * RangeChangeListener, ProgressAnimator and ClipTask. On "next", ClipTask writes the video and
 * audio in the background, and onActivityResult closes this screen when the preview finishes.
 */
package com.velbeno.plugin.activity.record;

import com.kwai.mercury.R;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.velbeno.animation.AnimatorHolder;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.preview.PreviewActivity;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.debug.DebugHelper;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.log.ShowLogger;
import com.velbeno.gifshow.log.StopWatch;
import com.velbeno.gifshow.log.VideoProduceLogger;
import com.velbeno.gifshow.media.MediaDecoder;
import com.velbeno.gifshow.media.builder.MP4Builder;
import com.velbeno.gifshow.media.builder.ProgressListener;
import com.velbeno.gifshow.media.encode.EncodeConfigFactory;
import com.velbeno.gifshow.media.model.EncodeConfig;
import com.velbeno.gifshow.media.transcode.MediaTranscoder;
import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.upload.UploadRequest;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.gifshow.util.ImageSizeUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.trimvideo.VideoTrimmer;
import com.velbeno.plugin.media.player.IjkPlayerWrapper;
import com.velbeno.utility.ImageSize;
import com.velbeno.utility.Log;
import com.velbeno.utility.ThreadPools;
import com.velbeno.utility.async.BaseTask;

import java.io.File;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoClipActivity extends GifshowActivity implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Passed to MediaDecoder as its third argument when the clip limit exceeds
     * ImageSizeUtil.getMaxClipDuration(). Otherwise the 200 ms value below is used. The thumbnail
     * spacing actually used is whatever decoder.getFrameDelay() returns afterwards.
     */
    private static final int DECODE_STATIC_UI_MILLI_SECOND = 400;
    private static final int DECODE_DYNAMIC_UI_MILLI_SECOND = 200;

    private static final String TAG = "VideoClipActivity";

    IjkPlayerWrapper player;
    SurfaceView surfaceView;
    VideoTrimmer trimmer;
    /**
     * Opened on a background thread in onCreate and used by ClipTask. ClipTask opens it itself if
     * the background open has not finished or failed. It is closed only in onDestroy.
     */
    private MediaDecoder decoder;

    /**
     * clipStartTime and clipEndTime are in milliseconds of the source video. Thumbnail selection
     * sets them to multiples of frameDurationMs, and the player, the ticker and ClipTask all read
     * them.
     */
    int clipStartTime;
    int clipEndTime;
    String videoPath;
    long videoDuration;
    /**
     * Maximum clip length in ms. It comes from the Intent, or from
     * ImageSizeUtil.getMaxClipDuration() when the Intent has none. FrameAdapter then rounds it up
     * to a whole number of frames.
     */
    int clipDurationLimit;
    int frameDurationMs;
    int audioDelay;
    FrameAdapter frameAdapter;
    /**
     * Set once the user moves a handle. It is only written in the code shown.
     */
    boolean rangeChanged;
    ImageView coverView;

    /**
     * Main-thread handler for PlaybackTicker and the cover fade. Several lifecycle and range
     * callbacks clear it with removeCallbacksAndMessages(null), which cancels every pending tick
     * at once.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    StopWatch produceTimer;
    VideoProduceLogger.VideoProduceTime produceTime;
    String tag;

    /**
     * Supplies the trimmer with timeline thumbnails. Frame i shows the video at i *
     * frameDurationMs. Its constructor also rewrites the activity's clip limit and range, so it
     * must run after clipDurationLimit is read from the Intent.
     */
    final class FrameAdapter implements VideoTrimmer.FrameSource {

        MediaDecoder decoder;

        int _frameWidth, _frameHeight;

        FrameAdapter() throws IOException {
            int decodeDuration;
            if (clipDurationLimit > ImageSizeUtil.getMaxClipDuration()) {
                decodeDuration = DECODE_STATIC_UI_MILLI_SECOND;
            } else {
                decodeDuration = DECODE_DYNAMIC_UI_MILLI_SECOND;
            }
            // This decoder is separate from the activity's decoder field and is used only for
            // thumbnails. An IOException here reaches onCreate, which shows the decode-error
            // dialog.
            decoder = new MediaDecoder(new File(videoPath), ImageSizeUtil.getMaxDimension(false), decodeDuration);
            _frameWidth = decoder.getVideoWidth();
            // Thumbnail height is a fixed dimension resource. The width keeps the video's aspect
            // ratio with integer division: a 60 px height and a 1280x720 video give 60*1280/720 =
            // 106.
            _frameHeight = (int) getResources().getDimension(R.dimen.timeline_item_width);
            _frameWidth = _frameHeight * decoder.getVideoWidth() / decoder.getVideoHeight();

            // 保持每个缩略图可以完整解码
            frameDurationMs = decoder.getFrameDelay();
            // Rounds the limit up to a multiple of the frame spacing. For example, a 10000 ms
            // limit with a 300 ms frame delay becomes 300 * ceil(33.33) = 10200 ms.
            clipDurationLimit = (int) (frameDurationMs * Math.ceil(clipDurationLimit * 1.0f / frameDurationMs));
            trimmer.setStandardDuration(clipDurationLimit);

            // 无论多长，都从头选
            clipStartTime = 0;
            // The default selection starts at 0 and spans the rounded limit. This matches the
            // range that onCreate set before the rounding, and it also keeps the animator's
            // duration in step.
            clipEndTime = clipStartTime + clipDurationLimit;
            progressAnimator.setDuration(clipDurationLimit);
        }

        @Override
        public final int getFrameWidth() {
            return _frameWidth;
        }

        @Override
        public final int getFrameHeight() {
            return _frameHeight;
        }

        @Override
        public final long getFrameInterval() {
            return frameDurationMs;
        }

        @Override
        public final int getFrameCount() {
            // Counts the thumbnails at frameDurationMs spacing that cover the decoder's duration.
            // onClick compares getFrameInterval() * getFrameCount() with the selection to detect
            // that the whole video is chosen.
            return (int) Math.ceil(decoder.getDurationValue() / frameDurationMs);
        }

        @Override
        public final Bitmap getFrame(int i) {
            // Each call seeks and decodes into a new full-resolution ARGB_8888 bitmap. The trimmer
            // is left to scale it to the thumbnail size.
            decoder.seekTo(frameDurationMs * i);
            Bitmap bitmap = Bitmap.createBitmap(decoder.getVideoWidth(), decoder.getVideoHeight(), Bitmap.Config.ARGB_8888);
            decoder.readNextBitmap(bitmap);
            return bitmap;
        }
    }

    /**
     * Ends one pass of the loop. If more than 200 ms of the range is left, it reposts itself for
     * the remaining time. Otherwise it stops the progress bar, pauses and seeks to clipStartTime,
     * and the seek-complete listener then restarts playback. For example, clipEndTime 5000 with
     * the position at 3000 reposts after 2000 ms.
     */
    final class PlaybackTicker implements Runnable {
        @Override
        public final void run() {
            try {
                // Skips all work once the activity is finishing, so that a late tick does not
                // restart playback. Errors, such as player being null after onDestroy, are only
                // logged.
                if (!isFinishing()) {
                    long remainingTime = clipEndTime - player.getCurrentPosition();
                    if (remainingTime > 200) {
                        handler.postDelayed(this, remainingTime);
                    } else {
                        progressAnimator.reset();
                        player.pause();
                        Log.d(TAG, "current:" + player.getCurrentPosition() + " / mClipEndTime " + clipEndTime);
                        player.seekTo(clipStartTime);
                    }
                }
            } catch (Throwable th) {
                ErrorLogger.logError("seekstart", th);
            }
        }
    }

    /**
     * Writes the selected range to two temporary MP4 files in the background behind a cancelable
     * progress dialog. Progress is counted as video units plus 10 reserved for audio. When the
     * task succeeds, PreviewActivity is opened with both paths.
     */
    private final class ClipTask extends DialogUtil.DialogTask {

        private File video, audio;
        /**
         * startTime and endTime are copied when the task is created, so later changes to the
         * selection do not affect a running clip.
         */
        private int startTime = clipStartTime;
        private int endTime = clipEndTime;
        /**
         * The timestamp gives each run its own temp file names. onPostExecute also uses it to
         * report how long the clip took.
         */
        private long startedAt = System.currentTimeMillis();

        ClipTask() {
            super(VideoClipActivity.this);

            cancelable = true;
            setMessage(R.string.processing_video).setProgress(0, 100);

            video = new File(GifshowApplication.TMP_DIR, "clip-video-" + startedAt + ".mp4");
            audio = new File(GifshowApplication.TMP_DIR, "clip-audio-" + startedAt + ".mp4");
        }

        /**
         * Runs on the worker thread. It positions the decoder at startTime, writes the video, and
         * then clips the audio. The result is true only when both the video and the audio
         * succeeded.
         */
        private Boolean clipVideo() {
            long beginTime = System.currentTimeMillis();

            if (decoder == null) {
                try {
                    decoder = new MediaDecoder(new File(videoPath), ImageSizeUtil.getMaxDimension(false), AppPreferences.getEncodeConfig().getDelay());
                } catch (IOException e) {
                    ToastUtil.alert(R.string.video_library_fail_detail, new Object[0]);
                    return false;
                }
            }
            decoder.seekTo(startTime);
            // audioDelay is the decoder's frame delay. It also sets the builder's frame delay,
            // through the max with the configured delay, and is passed to the preview as "DELAY".
            audioDelay = decoder.getFrameDelay();

            // 防止用户没选择截取长度，超过最大时间
            endTime = Math.min(startTime + clipDurationLimit, endTime);
            int clipVideoWidth = decoder.getVideoWidth();
            int clipVideoHeight = decoder.getVideoHeight();

            // Rounds the dimensions down to even values, so that a 721 px side becomes 720.
            int encWidth = clipVideoWidth - (clipVideoWidth % 2);
            int encHeight = clipVideoHeight - (clipVideoHeight % 2);
            int decHeight = clipVideoHeight - (clipVideoHeight % 2);

            // Short videos are copied first, longer ones re-encoded first; the other way is the fallback
            if (MediaUtility.getDurationMs(videoPath) < 2000) {
                if (!buildVideo(encWidth, encHeight)) {
                    if (!encodeFrames(encWidth, encHeight, decHeight)) {
                        return false;
                    }
                }
            } else {
                if (!encodeFrames(encWidth, encHeight, decHeight)) {
                    if (!buildVideo(encWidth, encHeight)) {
                        return false;
                    }
                }
            }
            boolean result = clipAudio();
            Log.e(TAG, "clip total cost " + (System.currentTimeMillis() - beginTime) + " from:" + startTime + " to:" + endTime);
            return result;
        }

        /**
         * Writes the range from the source file through MP4Builder.writeVideo into a freshly
         * deleted output file. The builder is finished only when the write succeeded and the task
         * was not cancelled. Any throwable is logged with type "file" and gives false.
         */
        private boolean buildVideo(int width, int height) {
            video.delete();
            try {
                MP4Builder builder = new MP4Builder(video, null, width, height,
                        Math.max(AppPreferences.getEncodeConfig().getDelay(), audioDelay), createEncodeConfig());
                builder.setProgressListener(new ProgressListener() {
                    @Override
                    public final boolean onProgress(int percent, int total) {
                        // Adds 10 to the total so that the last tenth of the bar is left for
                        // clipAudio. Returning the cancellation flag lets the builder see a cancel
                        // while it is writing.
                        ClipTask.this.setProgress(percent, total + 10);
                        return cancelled.get();
                    }
                });
                if (builder.writeVideo(new File(videoPath), true, false, true, startTime, endTime)) {
                    if (!cancelled.get()) {
                        builder.finish();
                        return true;
                    } else {
                        builder.cancel();
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
                ErrorLogger.logError("clipvideo", th, "type", "file");
            }
            return false;
        }

        /**
         * Re-encodes frame by frame from the decoder's current position, which clipVideo set to
         * startTime. It returns false if decoder is null, a crop or write fails, the task was
         * cancelled, or an error is thrown. Otherwise it returns true when at least one frame was
         * written.
         */
        private boolean encodeFrames(int width, int height, int yuvHeight) {
            if (decoder != null) {
                int pixelFormat = decoder.getPixelFormat();
                try {
                    int decWidth = width;
                    int decHeight = height;
                    int encWidth = width;
                    int encHeight = yuvHeight;
                    int originFrameDuration = (decoder.getFrameDelay());
                    // The number of frames to write, including the frame at startTime. For
                    // example, (12200 - 2000) / 300 + 1 = 35.
                    int frameCount = (endTime - startTime) / originFrameDuration + 1;

                    MP4Builder builder = new MP4Builder(video, null, encWidth, encHeight,
                            Math.max(AppPreferences.getEncodeConfig().getDelay(), audioDelay), createEncodeConfig());
                    int frameBufSize = MediaUtility.getBufferSize(pixelFormat, decWidth, decHeight);
                    byte[] frameBuffer = new byte[frameBufSize];
                    // The decoded buffer is reused as the encoder input when the two sizes match.
                    // A separate buffer, and the center crop, are used only when they differ.
                    byte[] output = encWidth == decWidth && encHeight == decHeight ? frameBuffer :
                            new byte[MediaUtility.getBufferSize(pixelFormat, encWidth, encHeight)];

                    int trecking = 0;
                    int endFrame = frameCount;

                    // The loop stops on cancel, at the decoder's end of stream, or once endFrame
                    // frames have been written. The check comes after a read, so one extra frame
                    // is decoded but not written.
                    while (!cancelled.get() && decoder.readNextFrame(frameBuffer, frameBuffer.length, pixelFormat, decWidth, decHeight)) {
                        if (trecking >= endFrame) {
                            break;
                        }
                        if (frameBuffer != output) {
                            // center crop
                            if (MediaUtility.centerCropData(pixelFormat, frameBuffer, decWidth, decHeight, output, encWidth, encHeight) < 0) {
                                return false;
                            }
                        }
                        if (builder.writeFrame(output, output.length, pixelFormat, encWidth, encHeight, decoder.getRotationValue())) {
                            int percent = trecking;
                            // trecking is the number of frames written so far, out of frameCount
                            // plus the 10 units kept for audio.
                            setProgress(percent, frameCount + 10);
                            ++trecking;
                        } else {
                            return false;
                        }
                    }

                    if (!cancelled.get()) {
                        builder.finish();
                        return trecking > 0;
                    } else {
                        builder.cancel();
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                    ErrorLogger.logError("clipvideo", th, "type", "frame");
                }
            }
            return false;
        }

        /**
         * Tries the native MediaUtility.clipAudio first, where 0 means success. If it fails, it
         * transcodes the range with MediaTranscoder into the same audio file, which is finished
         * unless the task was cancelled.
         */
        private boolean clipAudio() {
            if (MediaUtility.clipAudio(videoPath, audio.getAbsolutePath(), startTime, endTime) == 0) {
                return true;
            } else {
                try {
                    // base is the progress already reached by the video step. The transcoder's
                    // percent/total is mapped onto the last 10 units. For example, base 35,
                    // percent 50 and total 100 give 40 of 45.
                    final int base = progressValue;
                    MediaTranscoder transcoder = new MediaTranscoder(audio);
                    transcoder.setProgressListener(new ProgressListener() {
                        @Override
                        public final boolean onProgress(int percent, int total) {
                            ClipTask.this.setProgress(base + percent * 10 / total, base + 10);
                            return cancelled.get();
                        }
                    });
                    transcoder.transcode(new File(videoPath), startTime, endTime);
                    if (!cancelled.get()) {
                        transcoder.finish();
                        return true;
                    } else {
                        transcoder.cancel();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ErrorLogger.logError("clipaudio", e);
                }
                return false;
            }
        }

        /**
         * Starts from the factory default and overrides the x264 parameter string, the GOP size
         * and the motion-estimation range for both ways of writing the video.
         */
        private EncodeConfig createEncodeConfig() {
            EncodeConfig config = EncodeConfigFactory.createDefault();
            config.setX264Params("");
            config.setGopSize(0);
            config.setMeRange(4);
            return config;
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            return clipVideo();
        }

        @Override
        public final void onPostExecute(Object o) {
            // The superclass handles the dialog. The success or failure branch runs only when the
            // task was not cancelled, but the timing report below runs in every case.
            super.onPostExecute(o);

            if (!cancelled.get()) {
                boolean success = (Boolean) o;
                if (success) {
                    Intent intent = new Intent(VideoClipActivity.this, PreviewActivity.class);
                    addSourceExtras(intent);
                    intent.putExtra("DELAY", audioDelay);
                    intent.putExtra("VIDEO", video.getAbsolutePath());
                    intent.putExtra("AUDIO", audio.getAbsolutePath());
                    intent.putExtra("VIDEO_CONTEXT", new VideoContext().commit().toString());
                    intent.putExtra("tag", tag);
                    // Adds the clip duration to the production timing passed in from the previous
                    // screen before sending it on to the preview.
                    produceTime.mClipTime = produceTimer.elapsed();
                    intent.putExtra("video_produce_time", produceTime);
                    MercuryUiLogger.logFirstNext(UploadRequest.PostVideoType.UPLOAD);
                    intent.putExtra("post_video_type", UploadRequest.PostVideoType.UPLOAD);
                    // Request code 16 is matched in onActivityResult, which closes this screen
                    // when the preview finishes.
                    startActivityForResult(intent, 16);
                } else {
                    ToastUtil.alert(R.string.video_library_fail_detail, new Object[0]);
                }
            }
            long endAt = System.currentTimeMillis();
            // Reports the elapsed time only for a positive interval, so that a clock change cannot
            // produce a negative value.
            if (startedAt > 0 && endAt > startedAt) {
                ShowLogger.reportActivityShow("video_clip_time", endAt - startedAt, VideoClipActivity.this);
            }
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
            if (player != null) {
                // Seeking back restarts looped playback through the seek-complete listener, since
                // onClick paused the player before the task started. The partial output files are
                // removed next.
                player.seekTo(clipStartTime);
            }
            video.delete();
            audio.delete();
            ToastUtil.info(R.string.cancelled, new Object[0]);
        }
    }


    /**
     * Turns the trimmer's frame indices into millisecond bounds. For example, indices 3 and 40 at
     * 300 ms give 900..12000.
     */
    final class RangeChangeListener implements VideoTrimmer.OnVideoRangeChangeListener {
        @Override
        public final void onVideoRangeChanged(int startFrameIndex, int endFrameIndex) {
            // An inverted range is ignored, and the previous selection stays in place.
            if (endFrameIndex >= startFrameIndex) {
                rangeChanged = true;

                int startTimeMs = frameDurationMs * startFrameIndex;
                int endTimeMs = frameDurationMs * endFrameIndex;

                Log.d(TAG, "firstFrameIndex :" + startFrameIndex + " firstFrameAudioTime :" + startTimeMs);

                // A span under 1 s is still stored, so that onClick can refuse it, but playback is
                // not restarted for it.
                if (endTimeMs - startTimeMs < 1000) {
                    // 当前选择时长不能小于1s
                    clipStartTime = startTimeMs;
                    clipEndTime = endTimeMs;
                    ToastUtil.info(R.string.clip_select_1s_notice, new Object[0]);
                } else if (startTimeMs == clipStartTime && endTimeMs == clipEndTime) {
                    if (player == null || clipEndTime <= player.getCurrentPosition() + 100) {
                        handler.post(playbackTicker);
                    } else {
                        handler.postDelayed(playbackTicker, clipEndTime - player.getCurrentPosition());
                        progressAnimator.start();
                        player.start();
                    }
                } else {
                    // 视频资源位置 或者资源长度 发生变化
                    clipStartTime = startTimeMs;
                    clipEndTime = endTimeMs;
                    // A changed range resizes the animator and seeks. The seek-complete listener
                    // then restarts playback from the new start.
                    progressAnimator.setDuration(clipEndTime - clipStartTime);
                    if (player != null) {
                        player.seekTo(clipStartTime);
                    }
                }
            }
        }

        @Override
        public final void onRangeChangeStart() {
            produceTimer.pause();
            handler.removeCallbacksAndMessages(null);
            if (player != null && player.isPlaying()) {
                progressAnimator.pause();
                player.pause();
            }
        }
    }

    /**
     * Drives the trimmer's progress marker. A linear 0..1 ValueAnimator provides the ticks, but
     * each tick reads the real player position. The saved play time lets pause and start continue
     * from the same point.
     */
    final class ProgressAnimator {

        AnimatorHolder animator;

        ProgressAnimator() {
            animator = new AnimatorHolder(ValueAnimator.ofFloat(0f, 1f));
            animator.valueAnimator.setInterpolator(new LinearInterpolator());
            animator.valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    float frac;
                    try {
                        long start = (long) clipStartTime;
                        long end = Math.min(videoDuration, clipEndTime);
                        // The fraction is (position - start) / min(videoDuration, clipEndTime),
                        // clamped to [0, 1]. For example, start 2000, end 12000 and position 7000
                        // give 5000/12000 ≈ 0.42. If the player call throws, the animator's own
                        // value is used instead.
                        frac = Math.min(1, Math.max(0, (player.getCurrentPosition() - start) / (float) end));
                    } catch (Exception e) {
                        frac = (Float) animation.getAnimatedValue();
                    }
                    trimmer.setProgress(frac);
                }
            });
        }

        public final void setDuration(int duration) {
            animator.valueAnimator.setDuration(duration);
        }

        public final void start() {
            AnimatorHolder holder = animator;
            // A positive saved time means pause() was called since the last reset(). reset() sets
            // it to -1, so that the next start runs from zero.
            if (holder.pausedPlayTime > 0) {
                // ValueAnimator.pause()/resume() are only available from KitKat on
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    holder.valueAnimator.start();
                    // Restarting and then jumping to the saved time imitates resume on older
                    // platforms.
                    holder.valueAnimator.setCurrentPlayTime(holder.pausedPlayTime);
                } else {
                    holder.valueAnimator.resume();
                }
            } else {
                holder.valueAnimator.start();
            }
        }

        public final void pause() {
            AnimatorHolder holder = animator;
            // The play time is saved before cancel() or pause(), so that start() can continue from
            // it.
            holder.pausedPlayTime = holder.valueAnimator.getCurrentPlayTime();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                holder.valueAnimator.cancel();
            } else {
                holder.valueAnimator.pause();
            }
        }

        public final void reset() {
            AnimatorHolder holder = animator;
            holder.valueAnimator.cancel();
            holder.pausedPlayTime = -1L;
            trimmer.setProgress(0);
        }
    }

    /**
     * These fields are initialized when the activity is constructed, before onCreate, so
     * FrameAdapter and the range listener can use them there.
     */
    ProgressAnimator progressAnimator = new ProgressAnimator();

    final PlaybackTicker playbackTicker = new PlaybackTicker();

    @Override
    public final String getUrl() {
        return "ks://videoclip";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for as long as this window is shown, not only while the surface is
        // showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_clip_activity);
        ((KwaiActionBar) findViewById(R.id.title_root)).setTitleRes(R.string.video_clip_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        trimmer = (VideoTrimmer) findViewById(R.id.video_timeline);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        coverView = (ImageView) findViewById(R.id.cover);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.setKeepScreenOn(true);
        holder.addCallback(this);
        // Push-buffer type is used for surfaces fed by a player. Newer platforms set it
        // automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        player = new IjkPlayerWrapper();

        tag = getIntent().getStringExtra("tag");
        // Production timing from the previous screen is carried through. If none was sent, a new
        // record is created.
        produceTime = (VideoProduceLogger.VideoProduceTime) getIntent().getSerializableExtra("video_produce_time");
        if (produceTime == null) {
            produceTime = new VideoProduceLogger.VideoProduceTime();
        }
        produceTimer = new StopWatch();

        Uri data = getIntent().getData();
        if (data == null) {
            Log.e("@", "No video path found");
        } else {
            clipDurationLimit = getIntent().getIntExtra("CLIP_DURATION_LIMIT", ImageSizeUtil.getMaxClipDuration());

            videoPath = FileUtil.resolveContentUri(getContentResolver(), data);
            // An unresolvable URI or a negative clip limit closes the screen at once, before any
            // decoder is opened.
            if (TextUtils.isEmpty(videoPath) || clipDurationLimit < 0) {
                finish();
                return;
            }
            trimmer.setOnVideoRangeChangeListener(new RangeChangeListener());
            trimmer.setStandardDuration(clipDurationLimit);

            clipStartTime = 0;
            clipEndTime = clipStartTime + clipDurationLimit;

            progressAnimator.setDuration(clipDurationLimit);

            try {
                // This constructor rounds clipDurationLimit and resets the range that was set just
                // above. On failure it shows a dialog that closes the activity.
                frameAdapter = new FrameAdapter();
            } catch (IOException e) {
                e.printStackTrace();
                ErrorLogger.logError("decodeclipmedia", e);

                showDecodeError();
                return;
            }

            // Waits for a layout with real parent sizes before fitting the surface and cover to
            // the thumbnail aspect ratio. Only after that is the adapter attached, so the trimmer
            // starts decoding thumbnails once the layout is known.
            trimmer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    if (frameAdapter != null) {
                        // Frame used to contain fixed size frame, we have to update surface view's layout param
                        // so that the video wound't be distorted.
                        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
                        ViewGroup parent = (ViewGroup) surfaceView.getParent();
                        int parentWidth = parent.getWidth();
                        int parentHeight = parent.getHeight();
                        if (parentWidth > 0 && parentHeight > 0) {
                            float frameWHRatio = (float) frameAdapter.getFrameWidth() / (float) frameAdapter.getFrameHeight();
                            float parentWHRatio = (float) parentWidth / (float) parentHeight;
                            // Example: a 1080x1500 parent has a ratio of 0.72 and 106x60 frames
                            // have about 1.77, so the width is kept at 1080 and the height becomes
                            // 1080 / 1.77 ≈ 611.
                            if (parentWHRatio > frameWHRatio) {
                                // Scale vertical
                                layoutParams.width = (int) (parentHeight * frameWHRatio);
                                layoutParams.height = parentHeight;
                            } else {
                                // Scale horizontal
                                layoutParams.width = parentWidth;
                                layoutParams.height = (int) (parentWidth / frameWHRatio);
                            }
                            surfaceView.setLayoutParams(layoutParams);

                            ViewGroup.LayoutParams coverLayoutParams = coverView.getLayoutParams();
                            coverLayoutParams.width = layoutParams.width;
                            coverLayoutParams.height = layoutParams.height;
                            coverView.setLayoutParams(coverLayoutParams);
                            // The cover shows a still image while the player prepares, and
                            // onPrepared hides it 500 ms after playback starts.
                            coverView.setImageBitmap(BitmapUtil.loadBitmap(videoPath));
                        }

                        // The listener removes itself and attaches the adapter only once
                        // frameAdapter is set, so the fitting runs a single time.
                        trimmer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        trimmer.setFrameAdapter(frameAdapter);
                    }
                }
            });

            ThreadPools.BACKGROUND_EXECUTOR.submit(new BaseTask() {
                @Override
                protected final void doRun() {
                    try {
                        // Opens the decoder that ClipTask uses off the main thread. If this fails,
                        // only a stack trace is printed, and ClipTask tries again when it runs.
                        decoder = new MediaDecoder(new File(videoPath), ImageSizeUtil.getMaxDimension(false), AppPreferences.getEncodeConfig().getDelay());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public final int getPageId() {
        return 114;
    }

    @Override
    public final int getCategory() {
        return 4;
    }

    final void showDecodeError() {
        DialogUtil.createBuilder(VideoClipActivity.this)
                .setMessage(R.string.video_decode_fail)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugHelper.checkDebugFlags();
        produceTimer.resume();
        if (player != null && !player.isPlaying()) {
            player.seekTo(clipStartTime);
        }
        // The seek above restarts looped playback through the seek-complete listener when the user
        // returns to this screen.
        notifyPageState(1);
    }

    @Override
    protected void onPause() {
        DebugHelper.checkDebugFlags();
        produceTimer.pause();
        // Drops pending ticks and the cover fade, so that nothing seeks or resumes while the
        // screen is in the background.
        handler.removeCallbacksAndMessages(null);
        if (player != null && player.isPlaying()) {
            progressAnimator.pause();
            player.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != player) {
            // Resetting in onStop means onResume's seek acts on a player that may no longer be
            // prepared. Playback resumes when surfaceCreated prepares it again.
            player.reset();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                logEvent("cancel");
                break;
            case R.id.tv_next:
                // The same 1 s minimum as in RangeChangeListener is checked again here, because an
                // invalid range is stored there.
                if (clipEndTime - clipStartTime < 1000) {
                    // 当前选择时长不能小于1s
                    ToastUtil.info(R.string.clip_select_1s_notice, new Object[0]);
                } else if ((clipEndTime - clipStartTime) == (frameAdapter.getFrameInterval() * frameAdapter.getFrameCount()) &&
                        MediaUtility.getDurationMs(videoPath) <= clipDurationLimit) {
                    // The whole video is selected, so it is passed on without clipping
                    VideoContext videoContext = new VideoContext();
                    GifshowApplication.getInstance();
                    videoContext.setVideoPaths(new String[]{videoPath});
                    videoContext.commit();
                    Intent intent = new Intent(this, PreviewActivity.class);
                    VideoProduceLogger.VideoProduceTime videoProduceTime = new VideoProduceLogger.VideoProduceTime();
                    videoProduceTime.mPickTime = produceTimer.elapsed();
                    intent.putExtra("video_produce_time", videoProduceTime);
                    addSourceExtras(intent);
                    intent.putExtra("VIDEO_CONTEXT", videoContext.toString());
                    intent.putExtra("VIDEO", videoPath);
                    MercuryUiLogger.logFirstNext(UploadRequest.PostVideoType.UPLOAD);
                    intent.putExtra("post_video_type", UploadRequest.PostVideoType.UPLOAD);
                    startActivityForResult(intent, 16);
                } else {
                    // Clears ticks and pauses, so that the loop does not run while ClipTask reads
                    // the source.
                    handler.removeCallbacksAndMessages(null);
                    progressAnimator.pause();
                    player.pause();
                    new ClipTask().execute(new Void[0]);
                }
                logEvent("finish");
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A surface created again while the player is still playing resets the player before it is
        // prepared a second time.
        if (player.isPlaying()) {
            DebugHelper.checkDebugFlags();
            player.reset();
        }

        ((ViewGroup) surfaceView.getParent()).setPadding(0, 0, 0, 0);

        try {

            player.setSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public final void onSeekComplete(IMediaPlayer mediaPlayer) {
                    // Each completed seek starts a new loop. It clears older ticks, plays,
                    // restarts the bar from zero and schedules the end check after the range
                    // length.
                    handler.removeCallbacksAndMessages(null);
                    Object[] objectArray = new Object[]{
                            "currentPosition", player.getCurrentPosition(),
                            "clipStartTime", clipStartTime
                    };
                    DebugHelper.checkDebugFlags();
                    player.start();
                    Object[] objectArray2 = new Object[]{
                            "currentPosition", player.getCurrentPosition(),
                            "clipStartTime", clipStartTime
                    };
                    DebugHelper.checkDebugFlags();
                    progressAnimator.reset();
                    progressAnimator.start();
                    handler.postDelayed(playbackTicker, clipEndTime - clipStartTime);
                }
            });

            player.setCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public final void onCompletion(IMediaPlayer mediaPlayer) {
                    handler.removeCallbacksAndMessages(null);
                    // If the video ends before the ticker fires, seeking to the start keeps the
                    // loop going.
                    player.seekTo(clipStartTime);
                    DebugHelper.checkDebugFlags();
                }
            });

            IjkPlayerWrapper wrapper = player;
            wrapper.videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public final void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
                    // Zero or negative sizes are ignored, so that no zero division occurs and the
                    // layout is not collapsed.
                    if (width <= 0 || height <= 0) {
                        return;
                    }

                    ViewGroup parent = (ViewGroup) surfaceView.getParent();
                    int parentWidth = parent.getWidth();
                    int parentHeight = parent.getHeight();

                    // The Rect is read as the fitted video area, and parent padding letterboxes
                    // the surface to it. For example, a right edge of 900 in a 1080 parent leaves
                    // 180 px of right padding.
                    Rect padding = ImageSize.fitInside(width, height, parentWidth, parentHeight);

                    parent.setPadding(padding.left, padding.top, parentWidth - padding.right, parentHeight - padding.bottom);
                }
            };
            // The listener is stored on the wrapper and also set directly when a player instance
            // already exists.
            if (wrapper.mediaPlayer != null) {
                wrapper.mediaPlayer.setOnVideoSizeChangedListener(wrapper.videoSizeListener);
            }

            player.setSurface(surfaceView.getHolder().getSurface());

            player.prepare(videoPath, new IMediaPlayer.OnPreparedListener() {
                @Override
                public final void onPrepared(IMediaPlayer mediaPlayer) {
                    // The player's duration caps the end used in the progress fraction.
                    videoDuration = (int) mediaPlayer.getDuration();
                    Object[] objectArray = new Object[]{
                            "duration", videoDuration
                    };
                    DebugHelper.checkDebugFlags();

                    // Playback starts from the beginning, and the ticker is scheduled for the
                    // range length, so it fires at about clipEndTime.
                    handler.postDelayed(playbackTicker, clipEndTime - clipStartTime);
                    player.start();
                    progressAnimator.start();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            coverView.setVisibility(View.GONE);
                        }
                    }, 500);
                }
            }, new IMediaPlayer.OnErrorListener() {
                @Override
                public final boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    Object[] objectArray = new Object[]{
                            "what", what, "extra", extra
                    };
                    DebugHelper.checkDebugFlags();

                    // I/O error or unsupported media
                    if (what == -1004 || what == -1010) {
                        DebugHelper.checkDebugFlags();
                        showDecodeError();
                    }
                    return true;
                }
            }, false);
        } catch (Throwable th) {
            ErrorLogger.logError("setdatasource", th);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    protected void onDestroy() {
        // Releases the player, the clip decoder, the animator and all pending callbacks. Player is
        // set to null, so that late callbacks go to the catch blocks and null checks instead of a
        // released player.
        super.onDestroy();
        if (player != null) {
            player.reset();
            player = null;
        }
        if (decoder != null) {
            decoder.close();
            decoder = null;
        }
        if (progressAnimator != null) {
            progressAnimator.reset();
        }

        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 16) {
            // A missing result, or a result without "finish_record" set to false, closes this
            // screen with RESULT_OK. An explicit false keeps the screen open so that another range
            // can be chosen.
            if (intent == null || intent.getBooleanExtra("finish_record", true)) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Marks the preview Intent with where the video came from, and forwards the sharing app's
     * package when the video came from another app. Every path also carries the source video path.
     */
    final void addSourceExtras(Intent intent) {
        Intent current = getIntent();
        if (current.getBooleanExtra("from_third_app", false)) {
            intent.putExtra("SOURCE", "app");
            intent.putExtra("from_third_app", true);
            intent.putExtra("share_app_package", current.getStringExtra("share_app_package"));
        } else {
            intent.putExtra("SOURCE", "video");
        }
        intent.putExtra("clip_source_video", videoPath);
    }
}
