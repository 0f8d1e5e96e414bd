package com.velbeno.gifshow.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * The classic editor's preview: plays the frames of a frame source one every frame interval
 * (milliseconds), up to the longest preview (a frame count), in step with its sound, and loops.
 * The view keeps the given height/width ratio.
 */
public class BufferPlayerView extends View {
    /** What the preview plays: numbered frames of one size, each drawn into a bitmap. */
    public interface FrameSource {
        int getFrameCount();

        int getWidth();

        int getHeight();

        boolean drawFrame(int index, Bitmap bitmap);
    }

    /** A swipe on the preview steps through the filters. */
    public interface PlaybackStepListener {
        void selectNextFilter();

        void selectPreviousFilter();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private float ratio;
    private FrameSource source;
    private AudioPlayer audioPlayer;
    private int frameInterval;
    private int maxDuration;
    private int frameIndex;
    private boolean playing;
    private Bitmap frame;
    private final Rect target = new Rect();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing || source == null) {
                return;
            }
            int frames = source.getFrameCount();
            if (maxDuration > 0) {
                frames = Math.min(frames, maxDuration);
            }
            frameIndex = frames > 0 ? (frameIndex + 1) % frames : 0;
            refresh();
            handler.postDelayed(this, Math.max(1, frameInterval));
        }
    };

    public BufferPlayerView(Context context) {
        super(context);
    }

    public BufferPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Height is width times ratio; 0 leaves the size to the layout. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void play(FrameSource source, AudioPlayer audioPlayer, int frameInterval, int maxDuration) {
        stop();
        this.source = source;
        this.audioPlayer = audioPlayer;
        this.frameInterval = frameInterval;
        this.maxDuration = maxDuration;
        frameIndex = 0;
        frame = source != null && source.getWidth() > 0 && source.getHeight() > 0
                ? Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888) : null;
        resume();
    }

    /** Plays frameCount frames of the source, one every frameInterval ms. */
    public void bind(FrameSource source, AudioPlayer audioPlayer, int frameInterval, int frameCount) {
        play(source, audioPlayer, frameInterval, frameCount);
    }

    /** Starts again from the first frame (after the source's frames changed). */
    public void restart() {
        frameIndex = 0;
        refresh();
        if (audioPlayer != null) {
            audioPlayer.seekTo(0);
        }
    }

    public boolean isStarted() {
        return playing;
    }

    public boolean isReady() {
        return source != null && frame != null;
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(tick);
        if (audioPlayer != null) {
            audioPlayer.setPaused(true);
        }
    }

    public void resume() {
        if (playing || !isReady()) {
            return;
        }
        playing = true;
        refresh();
        if (audioPlayer != null) {
            audioPlayer.setPaused(false);
        }
        handler.postDelayed(tick, Math.max(1, frameInterval));
    }

    public void stop() {
        pause();
        frameIndex = 0;
        source = null;
        audioPlayer = null;
    }

    /** Draws the current frame again (after its decorations changed). */
    public void refresh() {
        if (isReady() && source.drawFrame(frameIndex, frame)) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) (width * ratio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame != null) {
            target.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(frame, null, target, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }
}
