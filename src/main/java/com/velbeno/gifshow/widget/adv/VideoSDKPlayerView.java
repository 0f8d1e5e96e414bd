/*
 * Wraps the Kwai editor SDK preview surface so one view can play a video project, make thumbnails
 * from it, and pass player events and swipe gestures on to any number of keyed listeners. The SDK
 * player is given one fixed listener, which forwards each event to every listener stored in a map,
 * so callers add and remove listeners by key without touching the player. The project lives on the
 * player; a fallback project field keeps it after stop() drops the player, so size and length
 * queries still work. After editing the project, callers run sendChangeToPlayer(), which pushes it
 * to the player and to any thumbnail generator and notifies a change listener when the project's
 * text form differs.
 */
package com.velbeno.gifshow.widget.adv;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.protobuf.nano.MessageNano;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PerfEntryConsumer;
import com.kwai.video.editorsdk2.PreviewEventListener;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.PreviewView;
import com.kwai.video.editorsdk2.ThumbnailGenerator;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.utility.Log;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.utility.AppUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoSDKPlayerView extends PreviewView {
    private boolean mAVSync = true;
    /**
     * Fallback project returned by getVideoProject() while there is no player or the player has no
     * project; stop() copies the player's last project here.
     */
    private EditorSdk2.VideoEditorProject mFakeEditorProject;
    private GestureDetector mGestureDetector;
    private boolean mLoop;
    private VideoSDKPlayerView.ProjectChangeListener mOnChangeListener;
    /**
     * Null after stop() and until reInit(); every player call in this class checks for null first,
     * and isReleased() reports exactly this state.
     */
    PreviewPlayer mPreviewPlayer;
    /**
     * Keyed so that registering again under the same key replaces the old entry; ConcurrentHashMap
     * lets callbacks add or remove entries while a dispatch loop iterates, but the dispatch order
     * is not defined.
     */
    private Map<String, PreviewEventListener> mPreviewEventListenersMap = new ConcurrentHashMap();
    private Map<String, VideoSDKPlayerView.SwipeGestureCallback> mSimpleGestureListeners = new ConcurrentHashMap();
    /**
     * Text form of the project as of the last change sent to listeners; null until the first
     * sendChangeToPlayer() that gets past updateProject().
     */
    private String mProjectSignature;
    /**
     * Width divided by height used by onMeasure(); zero means no aspect constraint.
     */
    private float mRatio;
    /**
     * Created lazily by the getFrameAt methods and released by stop().
     */
    private ThumbnailGenerator mThumbnailGenerator;
    /**
     * The only listener the player holds; each callback forwards its arguments unchanged to every
     * registered listener in turn, so one listener that throws stops delivery to the rest.
     */
    private PreviewEventListener mDefaultPreviewEventListener = new PreviewEventListener() {
        @Override
        public final void onFrameRender(PreviewPlayer player, double renderTime, long[] frameData) {
            Iterator iterator = VideoSDKPlayerView.this.mPreviewEventListenersMap.values().iterator();

            while (iterator.hasNext()) {
                PreviewEventListener listener = (PreviewEventListener) iterator.next();
                listener.onFrameRender(player, renderTime, frameData);
            }

        }

        @Override
        public final void onLoadedData(PreviewPlayer player) {
            Iterator iterator = VideoSDKPlayerView.this.mPreviewEventListenersMap.values().iterator();

            while (iterator.hasNext()) {
                PreviewEventListener listener = (PreviewEventListener) iterator.next();
                listener.onLoadedData(player);
            }

        }

        @Override
        public final void onPlay(PreviewPlayer player) {
            Iterator iterator = VideoSDKPlayerView.this.mPreviewEventListenersMap.values().iterator();

            while (iterator.hasNext()) {
                PreviewEventListener listener = (PreviewEventListener) iterator.next();
                listener.onPlay(player);
            }

        }

        @Override
        public final void onPause(PreviewPlayer player) {
            Iterator iterator = VideoSDKPlayerView.this.mPreviewEventListenersMap.values().iterator();

            while (iterator.hasNext()) {
                PreviewEventListener listener = (PreviewEventListener) iterator.next();
                listener.onPause(player);
            }

        }

        @Override
        public final void onWaiting(PreviewPlayer player) {
            Iterator iterator = VideoSDKPlayerView.this.mPreviewEventListenersMap.values().iterator();

            while (iterator.hasNext()) {
                PreviewEventListener listener = (PreviewEventListener) iterator.next();
                listener.onWaiting(player);
            }

        }

        @Override
        public final void onPlaying(PreviewPlayer player) {
            Iterator iterator = VideoSDKPlayerView.this.mPreviewEventListenersMap.values().iterator();

            while (iterator.hasNext()) {
                PreviewEventListener listener = (PreviewEventListener) iterator.next();
                listener.onPlaying(player);
            }

        }

        @Override
        public final void onSeeking(PreviewPlayer player) {
            Iterator iterator = VideoSDKPlayerView.this.mPreviewEventListenersMap.values().iterator();

            while (iterator.hasNext()) {
                PreviewEventListener listener = (PreviewEventListener) iterator.next();
                listener.onSeeking(player);
            }

        }

        @Override
        public final void onSeeked(PreviewPlayer player) {
            Iterator iterator = VideoSDKPlayerView.this.mPreviewEventListenersMap.values().iterator();

            while (iterator.hasNext()) {
                PreviewEventListener listener = (PreviewEventListener) iterator.next();
                listener.onSeeked(player);
            }

        }

        @Override
        public final void onError(PreviewPlayer player) {
            Iterator iterator = VideoSDKPlayerView.this.mPreviewEventListenersMap.values().iterator();

            while (iterator.hasNext()) {
                PreviewEventListener listener = (PreviewEventListener) iterator.next();
                listener.onError(player);
            }

        }

        @Override
        public final void onTimeUpdate(PreviewPlayer player, double currentTime) {
            Iterator iterator = VideoSDKPlayerView.this.mPreviewEventListenersMap.values().iterator();

            while (iterator.hasNext()) {
                PreviewEventListener listener = (PreviewEventListener) iterator.next();
                listener.onTimeUpdate(player, currentTime);
            }

        }

        @Override
        public final void onEnd(PreviewPlayer player) {
            Iterator iterator = VideoSDKPlayerView.this.mPreviewEventListenersMap.values().iterator();

            while (iterator.hasNext()) {
                PreviewEventListener listener = (PreviewEventListener) iterator.next();
                listener.onEnd(player);
            }

        }

        @Override
        public final void onSlideShowReady(PreviewPlayer player) {
            Iterator iterator = VideoSDKPlayerView.this.mPreviewEventListenersMap.values().iterator();

            while (iterator.hasNext()) {
                PreviewEventListener listener = (PreviewEventListener) iterator.next();
                listener.onSlideShowReady(player);
            }

        }
    };

    public VideoSDKPlayerView(Context context) {
        this(context, (AttributeSet) null);
    }

    public VideoSDKPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize();
    }

    public void initialize() {
        // The gesture detector is built on every initialize(), and the swipe distance is read from
        // the display density at that moment.
        this.mGestureDetector = new GestureDetector(this.getContext(), new VideoSDKPlayerView.SwipeGestureListener());
        // The SDK must be loaded before a PreviewPlayer is constructed.
        AdvEditUtil.ensureSdkLoaded();
        this.mPreviewPlayer = new PreviewPlayer(this.getContext());
        // Stored flags are applied to the new player, so values set before stop() survive a
        // reInit().
        this.mPreviewPlayer.setAVSync(this.mAVSync);
        this.mPreviewPlayer.setLoop(this.mLoop);
        this.setPreviewPlayer(this.mPreviewPlayer);
        // Events reach registered listeners only through this single fan-out listener.
        this.mPreviewPlayer.setPreviewEventListener(this.mDefaultPreviewEventListener);
        this.mPreviewPlayer.addPerfConsumer("preview", new PerfEntryConsumer() {
            @Override
            public final void accept(EditorSdk2.PerfEntry entry) {
                // A null entry is logged as an error and never sampled.
                if (entry == null) {
                    Log.e("EditorSDK2", "perf entry passed to perfConsumer is null!");
                } else {
                    // only a small sample of perf entries is logged
                    if (AppUtils.randomChance(0.005F)) {
                        Log.c("EditorSDK2", "OnPerfEvent: " + entry);
                    }

                }
            }
        });
        // This replaces any project that stop() kept here, so after reInit() a caller that wants
        // the old project must set it again through setVideoProject().
        this.mFakeEditorProject = new EditorSdk2.VideoEditorProject();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        // With no gesture callbacks the base view handles touches as usual.
        if (this.mSimpleGestureListeners.size() == 0) {
            handled = super.onTouchEvent(event);
        } else {
            // Every event goes to the detector and true is returned even when no gesture matches,
            // so the view keeps getting the rest of each touch sequence and the base class never
            // sees touches.
            this.mGestureDetector.onTouchEvent(event);
            handled = true;
        }

        return handled;
    }

    /**
     * Serialising and re-parsing gives an independent deep copy, so later edits to the player's
     * project do not change the snapshot. The parse failure goes to the caller (ProjectEditor).
     */
    public EditorSdk2.VideoEditorProject snapCurrentProject() throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        byte[] bytes = MessageNano.toByteArray(this.getVideoProject());
        return EditorSdk2.VideoEditorProject.parseFrom(bytes);
    }

    /**
     * Only one change listener is held; setting a new one replaces the old, and null turns
     * notifications off.
     */
    public void setOnChangeListener(VideoSDKPlayerView.ProjectChangeListener listener) {
        this.mOnChangeListener = listener;
    }

    /**
     * A null callback removes the key; the key itself must not be null because ConcurrentHashMap
     * rejects null keys.
     */
    public void addSimpleGestureListener(String key, VideoSDKPlayerView.SwipeGestureCallback callback) {
        if (callback == null) {
            this.mSimpleGestureListeners.remove(key);
        } else {
            this.mSimpleGestureListeners.put(key, callback);
        }

    }

    /**
     * A null key is ignored; a null listener unregisters whatever is stored under the key.
     */
    public void setPreviewEventListener(String key, PreviewEventListener listener) {
        if (key != null) {
            if (listener == null) {
                this.mPreviewEventListenersMap.remove(key);
            } else {
                this.mPreviewEventListenersMap.put(key, listener);
            }

        }
    }

    /**
     * Synchronized with reInit() and the lazy generator creation, so a thumbnail generator cannot
     * be created against a player that is being torn down.
     */
    public synchronized void stop() {
        if (this.mPreviewPlayer != null) {
            // Pauses the surface before the player is released.
            this.onPause();
            this.mPreviewPlayer.release();
            // Keeps the released player's project so getVideoProject() and the size and length
            // getters still answer after stop.
            this.mFakeEditorProject = this.mPreviewPlayer.mProject;
            this.mPreviewPlayer = null;
        }

        // The generator is released too; because the player is now null, the getFrameAt methods
        // will not create a new one and return null until reInit().
        if (this.mThumbnailGenerator != null) {
            this.mThumbnailGenerator.release();
            this.mThumbnailGenerator = null;
        }

    }

    @Override
    public void release() {
        // Unlike stop(), this also drops every registered preview listener, so a later reInit()
        // starts with none.
        this.stop();
        if (!this.mPreviewEventListenersMap.isEmpty()) {
            this.mPreviewEventListenersMap.clear();
        }

    }

    /**
     * The flag is kept even while released and applied to the next player built by initialize().
     */
    public void setAVSync(boolean avSync) {
        this.mAVSync = avSync;
        if (this.mPreviewPlayer != null) {
            this.mPreviewPlayer.setAVSync(this.mAVSync);
        }

    }

    public boolean isReleased() {
        return this.mPreviewPlayer == null;
    }

    /**
     * Does nothing while a player exists, so repeated calls are harmless.
     */
    public synchronized void reInit() {
        if (this.mPreviewPlayer == null) {
            this.initialize();
        }

    }

    public boolean isPlaying() {
        boolean playing;
        if (this.mPreviewPlayer != null) {
            playing = this.mPreviewPlayer.isPlaying();
        } else {
            playing = false;
        }

        return playing;
    }

    public boolean resume() {
        return false;
    }

    public void pause() {
        if (this.mPreviewPlayer != null) {
            this.mPreviewPlayer.pause();
        }

    }

    public void play() {
        // Calls play only when the player is not already playing.
        if (this.mPreviewPlayer != null && !this.mPreviewPlayer.isPlaying()) {
            this.mPreviewPlayer.play();
        }

    }

    /**
     * Returns null when width, height or length is zero, or when the view is released and has no
     * generator.
     */
    public Bitmap getFrameAtIndex(int index) {
        Bitmap bitmap = null;
        if (this.getVideoWidth() != 0 && this.getVideoHeight() != 0 && this.getVideoLength() != 0.0D) {
            synchronized (this) {
                // The generator is built once, sized to the current computed project size and
                // bound to the current project; later project edits reach it only through
                // sendChangeToPlayer().
                if (this.mThumbnailGenerator == null && this.mPreviewPlayer != null) {
                    this.mThumbnailGenerator = new ThumbnailGenerator(GifshowApplication.getAppContext(), 0.5D, this.getVideoWidth(), this.getVideoHeight());
                    this.mThumbnailGenerator.setProject(this.getVideoProject());
                }
            }

            if (this.mThumbnailGenerator != null) {
                bitmap = this.mThumbnailGenerator.getThumbnailAtIndex(index);
            }
        }

        return bitmap;
    }

    /**
     * Same lazy generator setup as getFrameAtIndex(), but asks the generator for the frame without
     * effects.
     */
    public Bitmap getFrameAtIndexWithoutEffect(int index) {
        Bitmap bitmap = null;
        if (this.getVideoWidth() != 0 && this.getVideoHeight() != 0 && this.getVideoLength() != 0.0D) {
            synchronized (this) {
                if (this.mThumbnailGenerator == null && this.mPreviewPlayer != null) {
                    this.mThumbnailGenerator = new ThumbnailGenerator(GifshowApplication.getAppContext(), 0.5D, this.getVideoWidth(), this.getVideoHeight());
                    this.mThumbnailGenerator.setProject(this.getVideoProject());
                }
            }

            if (this.mThumbnailGenerator != null) {
                bitmap = this.mThumbnailGenerator.getThumbnailAtIndexWithoutEffect(index);
            }
        }

        return bitmap;
    }

    /**
     * Same guard and lazy setup as getFrameAtTime(); the only difference is the second argument,
     * 10 here instead of 0.
     */
    public Bitmap getFrameAtTimeWithoutEffect(double time) {
        Bitmap bitmap = null;
        if (this.getVideoWidth() != 0 && this.getVideoHeight() != 0 && this.getVideoLength() != 0.0D) {
            synchronized (this) {
                if (this.mThumbnailGenerator == null && this.mPreviewPlayer != null) {
                    this.mThumbnailGenerator = new ThumbnailGenerator(GifshowApplication.getAppContext(), 0.5D, this.getVideoWidth(), this.getVideoHeight());
                    this.mThumbnailGenerator.setProject(this.getVideoProject());
                }
            }

            if (this.mThumbnailGenerator != null) {
                ThumbnailGenerator generator = this.mThumbnailGenerator;
                bitmap = generator.getThumbnailAtPts(time, 10);
            }
        }

        return bitmap;
    }

    /**
     * Returns null under the same conditions as getFrameAtIndex().
     */
    public Bitmap getFrameAtTime(double time) {
        Object bitmap = null;
        if (this.getVideoWidth() != 0 && this.getVideoHeight() != 0 && this.getVideoLength() != 0.0D) {
            synchronized (this) {
                if (this.mThumbnailGenerator == null && this.mPreviewPlayer != null) {
                    this.mThumbnailGenerator = new ThumbnailGenerator(GifshowApplication.getAppContext(), 0.5D, this.getVideoWidth(), this.getVideoHeight());
                    this.mThumbnailGenerator.setProject(this.getVideoProject());
                }
            }

            if (this.mThumbnailGenerator != null) {
                bitmap = this.mThumbnailGenerator.getThumbnailAtPts(time, 0);
            }
        }

        return (Bitmap) bitmap;
    }

    /**
     * Always seeks to time 0, even for a project that seekToStart() would start at its end.
     */
    public void rewind() {
        if (this.mPreviewPlayer != null) {
            this.mPreviewPlayer.seek(0.0D);
        }

    }

    public void setRatio(float ratio) {
        this.mRatio = ratio;
    }

    /**
     * Starts playback on the player before the base class resumes the surface.
     */
    @Override
    public void onResume() {
        if (this.mPreviewPlayer != null) {
            this.mPreviewPlayer.play();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns this so calls can be chained; the flag is kept while released, as with setAVSync().
     */
    public VideoSDKPlayerView setLoop(boolean loop) {
        this.mLoop = loop;
        if (this.mPreviewPlayer != null) {
            this.mPreviewPlayer.setLoop(this.mLoop);
        }

        return this;
    }

    /**
     * Length, width and height are computed from the project by EditorSdk2Utils, not read from the
     * player, so they also work after stop() through the fallback project.
     */
    public double getVideoLength() {
        double length = 1.0E-5D;
        if (this.getVideoProject() != null) {
            length = EditorSdk2Utils.getComputedDuration(this.getVideoProject());
        }

        return length;
    }

    /**
     * Returns 0 while released.
     */
    public double getCurrentTime() {
        double currentTime = 0.0D;
        if (this.mPreviewPlayer != null) {
            currentTime = this.mPreviewPlayer.getCurrentTime();
        }

        return currentTime;
    }

    public int getVideoWidth() {
        int width = 1;
        if (this.getVideoProject() != null) {
            width = EditorSdk2Utils.getComputedWidth(this.getVideoProject());
        }

        return width;
    }

    public int getVideoHeight() {
        int height = 1;
        if (this.getVideoProject() != null) {
            height = EditorSdk2Utils.getComputedHeight(this.getVideoProject());
        }

        return height;
    }

    /**
     * Does nothing while released; all failures inside are caught and logged under
     * "advSdkV2Error", so callers never see an exception.
     */
    public void sendChangeToPlayer() {
        if (this.mPreviewPlayer != null) {
            try {
                this.mPreviewPlayer.updateProject();
                // Keeps an existing thumbnail generator in step with the edited project.
                if (this.mThumbnailGenerator != null && this.getVideoProject() != null) {
                    this.mThumbnailGenerator.updateProject(this.getVideoProject());
                }

                // The project's toString() acts as its signature: the first call always notifies
                // because the stored signature starts as null, and later calls notify only when
                // the text differs, so resending an unchanged project is silent.
                String signature = this.getVideoProject().toString();
                if (!signature.equals(this.mProjectSignature)) {
                    this.mProjectSignature = signature;
                    if (this.mOnChangeListener != null) {
                        this.mOnChangeListener.onProjectChanged(this.mProjectSignature);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ActionLogger.logException("advSdkV2Error", e);
            }
        }

    }

    /**
     * Never returns null: with no player project it returns the fallback, creating an empty one if
     * needed.
     */
    public EditorSdk2.VideoEditorProject getVideoProject() {
        if (this.mPreviewPlayer != null && this.mPreviewPlayer.mProject != null) {
            return this.mPreviewPlayer.mProject;
        } else {
            if (this.mFakeEditorProject == null) {
                this.mFakeEditorProject = new EditorSdk2.VideoEditorProject();
            }

            return this.mFakeEditorProject;
        }
    }

    /**
     * Ignored when project is null or the view is released; otherwise the project becomes both the
     * player's and the fallback, and is sent on at once, which may notify the change listener.
     */
    public VideoSDKPlayerView setVideoProject(EditorSdk2.VideoEditorProject project) {
        if (project != null && this.mPreviewPlayer != null) {
            this.mPreviewPlayer.mProject = project;
            this.mFakeEditorProject = project;
            this.sendChangeToPlayer();
        }

        return this;
    }

    public void seekTo(double time) {
        if (this.mPreviewPlayer != null) {
            this.mPreviewPlayer.seek(time);
        }

    }

    /**
     * Chooses between time 0 and the full length, then seeks there.
     */
    public void seekToStart() {
        // time effect type 3 plays the video backwards, so its start is the end of the video
        byte reverseType;
        label21:
        {
            // reverseType ends as 3 only when a player exists and the time effect type is 3; every
            // other path falls through to 0. Example: type 3 with a computed duration of 12.5
            // seeks to 12.5, while any other type seeks to 0.
            if (this.mPreviewPlayer != null && this.getVideoProject() != null && this.getVideoProject().timeEffect != null) {
                EditorSdk2.TimeEffectParam timeEffect = this.getVideoProject().timeEffect;
                reverseType = 3;
                if (timeEffect.timeEffectType == 3) {
                    break label21;
                }
            }

            reverseType = 0;
        }

        double startTime;
        if (reverseType != 0) {
            startTime = this.getVideoLength();
        } else {
            startTime = 0.0D;
        }

        this.seekTo(startTime);
    }

    /**
     * Only the first track asset is checked: it counts as having audio when it has a non-empty
     * audio path or a probed audio stream.
     */
    public boolean hasOriginAudio() {
        boolean hasAudio = false;
        if (this.getVideoProject() != null && this.getVideoProject().trackAssets != null && this.getVideoProject().trackAssets.length > 0) {
            EditorSdk2.TrackAsset asset = this.getVideoProject().trackAssets[0];
            if (asset != null) {
                if (!TextUtils.isEmpty(asset.assetAudioPath)) {
                    hasAudio = true;
                } else {
                    if (this.hasAudioProbe(asset)) {
                        hasAudio = true;
                    }
                }
            }
        }

        return hasAudio;
    }

    /**
     * True only when the probed file lists a non-null stream at audioStreamIndex. Example: with
     * two streams, index 1 passes, while -1 or 2 fail the bounds checks before the array is read.
     */
    private boolean hasAudioProbe(EditorSdk2.TrackAsset asset) {
        EditorSdk2.ProbedFile probedFile = asset.probedAssetFile;
        return probedFile != null && probedFile.streams != null && probedFile.streams.length > probedFile.audioStreamIndex && probedFile.audioStreamIndex >= 0 && probedFile.streams[probedFile.audioStreamIndex] != null;
    }

    /**
     * With a ratio set, one side is derived from the other and both are passed to the base class
     * as exact sizes.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode;
        int heightMode;
        if (this.mRatio == 0.0F) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            heightMode = MeasureSpec.getMode(heightMeasureSpec);
            widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int height = this.getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
            int width = this.getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
            // When both modes equal 1073741824 the sizes from the specs are kept unchanged.
            if (heightMode != 1073741824 || widthMode != 1073741824) {
                // Example: height fixed at 600 with ratio 1.5 gives width (int)(900 + 0.5) = 900.
                if (heightMode == 1073741824) {
                    width = (int) ((float) height * this.mRatio + 0.5F);
                } else if (widthMode == 1073741824 || (float) width <= (float) height * this.mRatio) {
                    height = (int) ((float) width / this.mRatio + 0.5F);
                } else {
                    width = (int) ((float) height * this.mRatio + 0.5F);
                }
            }

            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }

    }

    /**
     * Null until the first sendChangeToPlayer() that gets past updateProject().
     */
    public String getProjectSignature() {
        return this.mProjectSignature;
    }

    /**
     * Subclass and override only the gestures you need; a true return marks the gesture as
     * handled.
     */
    public static class SwipeGestureCallback {
        public boolean onSwipeLeft() {
            return false;
        }

        public boolean onSwipeRight() {
            return false;
        }

        public boolean onSingleTap() {
            return false;
        }
    }

    /**
     * Turns detector events into swipe and tap calls on every registered callback.
     */
    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final int flingVelocityThreshold;
        private final int swipeMinDistance;

        private SwipeGestureListener() {
            // The value is multiplied by density. Example: density 3.0 gives (int)(180
            // + 0.5) = 180 px, and density 2.0 gives 120 px.
            this.swipeMinDistance = (int) (60.0F * VideoSDKPlayerView.this.getContext().getResources().getDisplayMetrics().density + 0.5F);
            // The swipe checks in onFling() compare against the literal 200, not this field.
            this.flingVelocityThreshold = 200;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            boolean handled = false;

            boolean callbackHandled;
            VideoSDKPlayerView.SwipeGestureCallback callback;
            // Every callback is called even after one returns true; the result is true if any of
            // them returned true.
            for (Iterator iterator = VideoSDKPlayerView.this.mSimpleGestureListeners.values().iterator(); iterator.hasNext(); handled |= callbackHandled) {
                callback = (VideoSDKPlayerView.SwipeGestureCallback) iterator.next();
                callbackHandled = callback.onSingleTap();
            }

            return handled;
        }

        @Override
        public final boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
            boolean handled = false;
            if (VideoSDKPlayerView.this.mSimpleGestureListeners.size() != 0) {
                // The detector can pass null events; such flings are reported as not handled.
                if (downEvent == null || upEvent == null) {
                    return false;
                }

                // A left swipe needs the finger to move leftward by more than the minimum distance
                // and a horizontal speed above 200. Example: at density 3 the minimum is 180 px,
                // so moving from x 500 to x 300 (200 px) at speed 250 counts.
                if ((double) (downEvent.getX() - upEvent.getX()) > (double) this.swipeMinDistance && Math.abs(velocityX) > 200.0F) {
                    Iterator iterator = VideoSDKPlayerView.this.mSimpleGestureListeners.values().iterator();

                    while (iterator.hasNext()) {
                        VideoSDKPlayerView.SwipeGestureCallback callback = (VideoSDKPlayerView.SwipeGestureCallback) iterator.next();
                        boolean callbackHandled = callback.onSwipeLeft();
                        handled |= callbackHandled;
                    }
                } else if ((double) (upEvent.getX() - downEvent.getX()) > (double) this.swipeMinDistance && Math.abs(velocityX) > 200.0F) {
                    // Mirrors the left case with the travel direction reversed; as with taps,
                    // every callback is called and the results are OR-ed.
                    handled = false;
                    Iterator iterator = VideoSDKPlayerView.this.mSimpleGestureListeners.values().iterator();

                    while (iterator.hasNext()) {
                        VideoSDKPlayerView.SwipeGestureCallback callback = (VideoSDKPlayerView.SwipeGestureCallback) iterator.next();
                        boolean callbackHandled = callback.onSwipeRight();
                        handled |= callbackHandled;
                    }
                }
            }

            return handled;
        }
    }

    /**
     * Gives empty bodies for every PreviewEventListener callback, so a listener only overrides the
     * events it needs.
     */
    public abstract static class PreviewEventAdapter implements PreviewEventListener {
        @Override
        public void onWaiting(PreviewPlayer player) {
        }

        @Override
        public void onFrameRender(PreviewPlayer player, double renderTime, long[] frameData) {
        }

        @Override
        public void onLoadedData(PreviewPlayer player) {
        }

        @Override
        public void onEnd(PreviewPlayer player) {
        }

        @Override
        public void onPause(PreviewPlayer player) {
        }

        @Override
        public void onPlay(PreviewPlayer player) {
        }

        @Override
        public void onPlaying(PreviewPlayer player) {
        }

        @Override
        public void onSeeking(PreviewPlayer player) {
        }

        @Override
        public void onSeeked(PreviewPlayer player) {
        }

        @Override
        public void onError(PreviewPlayer player) {
        }

        @Override
        public void onTimeUpdate(PreviewPlayer player, double currentTime) {
        }

        @Override
        public void onSlideShowReady(PreviewPlayer player) {
        }
    }

    /**
     * The signature passed is the project's toString() text, the same value getProjectSignature()
     * returns afterwards.
     */
    public interface ProjectChangeListener {
        void onProjectChanged(String signature);
    }
}
