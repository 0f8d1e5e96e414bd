/*
 * Renders a camera frame through a Lua-scripted native effect and feeds that script per-frame
 * inputs: elapsed time, music position, game state, sensor rotation, face landmarks and angles,
 * pose, gestures, touches, audio volume, a still face image and face attributes. Inputs that
 * arrive on other threads are mostly queued with runOnDraw, so onDraw applies them just before the
 * script renders and the GL calls stay on the drawing thread. A private handler thread keeps a
 * copy of the latest NV21 camera frame and runs face-attribute detection on it. Results from that
 * thread come back through onFaceInfo. When the script cannot be created, the filter draws as a
 * plain GPUImageFilter.
 */
package com.velbeno.plugin.magicemoji.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.view.View;

import com.velbeno.gifshow.magicemoji.AutoSizeConfig;
import com.velbeno.gifshow.magicemoji.FaceDetectionListener;
import com.velbeno.gifshow.magicemoji.FilterLifecycle;
import com.velbeno.gifshow.magicemoji.ThreeDSceneListener;
import com.velbeno.gifshow.magicemoji.ConfigurableFilter;
import com.velbeno.gifshow.magicemoji.beauty.params.BeautyParamsProvider;
import com.velbeno.gifshow.magicemoji.callback.EmojiImageCallback;
import com.velbeno.gifshow.magicemoji.context.EffectContext;
import com.velbeno.gifshow.magicemoji.model.FaceData2;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;
import com.velbeno.plugin.magicemoji.filter2.FilterCreator;
import com.velbeno.plugin.magicemoji.data.ComponentRegistry;
import com.velbeno.plugin.magicemoji.data.audio.AudioObserver;
import com.velbeno.plugin.magicemoji.data.audio.AudioSourceInfo;
import com.velbeno.plugin.magicemoji.data.audio.AudioStream;
import com.velbeno.plugin.magicemoji.data.game.GameController;
import com.velbeno.plugin.magicemoji.data.gesture.GestureListener;
import com.velbeno.plugin.magicemoji.data.gesture.IGestureProvider;
import com.velbeno.plugin.magicemoji.data.pose.PoseListener;
import com.velbeno.plugin.magicemoji.data.pose.PoseProvider;
import com.velbeno.plugin.magicemoji.data.count.CountProvider;
import com.velbeno.plugin.magicemoji.data.task.TaskQueue;
import com.velbeno.plugin.magicemoji.data.timeline.TimeListener;
import com.velbeno.plugin.magicemoji.filter.batch.BatchAware;
import com.velbeno.plugin.magicemoji.filter.batch.FilterBatch;
import com.velbeno.plugin.magicemoji.mmuAnimoji.FaceRect;
import com.velbeno.plugin.magicemoji.mmuFaceProperty.FacePropertyInput;
import com.velbeno.plugin.magicemoji.mmuFaceProperty.FacePropertyListener;
import com.velbeno.plugin.magicemoji.mmuFaceProperty.FacePropertySession;
import com.velbeno.plugin.magicemoji.util.BitmapProcessor;
import com.velbeno.plugin.magicemoji.util.FaceChecker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.wysaid.nativePort.CGELuaFilterWrapper;

/**
 * Bridges the app's effect listeners to a CGELuaFilterWrapper. Nearly every entry point returns
 * without effect while the wrapper is null, which is the case before onInit, after onDestroy, or
 * when creation fails.
 */
public final class MagicEmojiLuaFilter extends GPUImageFilter
        implements View.OnTouchListener,
        AutoSizeConfig, BeautyParamsProvider,
        FaceDetectionListener, ThreeDSceneListener, ConfigurableFilter,
        FilterLifecycle, AudioObserver, PoseListener,
        GestureListener, TimeListener, BatchAware,
        FacePropertyListener {

    /**
     * Created in onInit and released and nulled in onDestroy. Queued runnables check it again when
     * they run because it may have become null after they were queued.
     */
    private CGELuaFilterWrapper luaFilter;

    // paths to the lua script
    private String resourceDir;
    /**
     * Script configuration name, passed with resourceDir to CGELuaFilterWrapper.create.
     */
    private String configName;

    /**
     * Script clock origin in milliseconds. onDraw passes (currentTime - startTime) / 1000 as
     * seconds, so a difference of 2500 becomes 2.5.
     */
    private long startTime;
    /**
     * Set only by onStop and read by onDraw and reset.
     */
    private long currentTime;
    /**
     * Posts work to handlerThread, so face-attribute detection and frame copies run one at a time,
     * in order, off the drawing thread.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Set through setBatch. Its cache manager is handed to the script only if it is already set
     * when onInit runs.
     */
    private FilterBatch batch;

    /**
     * Read on the drawing thread while landmarks are packed. When false, each landmark index is
     * remapped through FaceLandmarkMap.MIRROR_INDEX.
     */
    private boolean faceMirrored = true;

    // states
    private boolean resumed = true;
    /**
     * Cleared only by pauseManually. The script resumes only while both this flag and resumed are
     * true, so a manual pause outlasts an ordinary resume, and an ordinary pause outlasts
     * resumeManually.
     */
    private boolean manuallyResumable = true;

    // face input
    private boolean needFaceImage = true;

    /**
     * Turns a still bitmap into face data for updateFaceImage. Its bitmap field is uploaded as the
     * face texture.
     */
    private BitmapProcessor faceImageSource;
    /**
     * Room for 4 faces of 101 points, with 2 floats per point: 101 * 2 * 4 * 4 bytes = 3232 bytes
     * = 808 floats.
     */
    private FloatBuffer facePointBuffer;
    /**
     * Ten floats of room. onGesture writes nine of them.
     */
    private FloatBuffer gestureBuffer;

    /**
     * Present only when a face-property config was given. It holds the copied camera frame, the
     * detector and the frameParams listener that receives results.
     */
    private FacePropertySession facePropertyHelper;
    private MagicEmojiConfig.FacePropertyConfig facePropertyConfig;


    /**
     * Builds the filter for one effect entry. It returns null when the configuration holds no
     * KLSFConfig under the key, and the width and height arguments go unused.
     */
    public final static FilterCreator FACTORY = new FilterCreator() {
        @Override
        public GPUImageFilter create(Context context, int width, int height,
                                 String resDir, String key,
                                 MagicEmojiConfig config,
                                 EffectContext effectContext) {

            MagicEmojiConfig.KLSFConfig kslfConfig = config.getConfig(key, MagicEmojiConfig.KLSFConfig.class);

            if (kslfConfig == null) {
                return null;

            } else {
                // Scripts are loaded from the key's own subfolder: resDir "/res" and key "heart"
                // give "/res/heart/".
                return new MagicEmojiLuaFilter(
                        context, resDir + "/" + key + "/",
                        kslfConfig.name, config.mRequireFaceProperty
                );
            }
        }
    };

    /**
     * Does no GL work, so it may run off the drawing thread. The script and the handler thread are
     * created later, in onInit.
     */
    public MagicEmojiLuaFilter(Context context, String dir, String name, MagicEmojiConfig.FacePropertyConfig config) {
        this.resourceDir = dir;
        this.configName = name;

        this.faceImageSource = new BitmapProcessor(context);
        // Buffers are direct and in native byte order, the layout that native code reads through a
        // direct buffer.
        this.facePointBuffer = ByteBuffer.allocateDirect(101 * 2 * 4 * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.gestureBuffer = ByteBuffer.allocateDirect(10 * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();

        this.facePropertyConfig = config;
    }

    /**
     * Runs on the GL thread. It creates the script, wires the batch cache and the face-image
     * request callback, and starts the handler thread. It also creates the face-property session,
     * whose results are routed back to onFaceInfo.
     */
    @Override
    public final void onInit() {
        super.onInit();

        // May return null. Every later use checks for that, and onDraw then falls back to the base
        // class.
        this.luaFilter = CGELuaFilterWrapper.create(this.resourceDir, this.configName);

        if (this.luaFilter != null) {
            // Order matters here: setBatch must come before onInit, or the script never gets the
            // shared cache manager.
            if (this.batch != null) {
                this.luaFilter.setCacheManager(this.batch.cacheManager);
            }

            // called when the script starts or stops needing the face image
            this.luaFilter.setRequestFaceImageCallback(new CGELuaFilterWrapper.RequestFaceImageCallback() {
                @Override
                public void requestFaceImage(boolean needFaceImage) {
                    // Read by updateFaceImage to choose between full face processing and a bare
                    // texture upload.
                    MagicEmojiLuaFilter.this.needFaceImage = needFaceImage;

                    // Refreshing the task queue lets it notice that the script's need for a face
                    // image has changed. Nothing is refreshed when no TaskQueue is registered.
                    TaskQueue queue = ComponentRegistry.find(MagicEmojiLuaFilter.this, TaskQueue.class);

                    if (queue != null) {
                        queue.refresh();
                    }
                }
            });

            this.luaFilter.onInit();
        }

        // The thread starts whether or not the script loaded. onDestroy quits it.
        this.handlerThread = new HandlerThread(getClass().getName());
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());

        // unbind any array buffer left bound
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        // The session is created only after handler exists, so any non-null facePropertyHelper
        // implies a non-null handler. onDestroy relies on this.
        if (this.facePropertyConfig != null) {
            this.facePropertyHelper = new FacePropertySession(this.facePropertyConfig);
            // Detection results on the handler thread are delivered back to this filter's
            // onFaceInfo.
            this.facePropertyHelper.frameParams = this;
        }
    }


    /**
     * Keeps the script's render size in step with the base filter's size. getOutputWidth and
     * getOutputHeight are later used to normalise face points.
     */
    @Override
    public final void onOutputSizeChanged(int w, int h) {
        super.onOutputSizeChanged(w, h);

        if (this.luaFilter != null) {
            this.luaFilter.onOutputSizeChanged(w, h);
        }
    }

    /**
     * Runs once per frame on the GL thread: queued inputs first, then the time, music, game and
     * sensor values, and finally the script render.
     */
    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (this.luaFilter != null) {
            // Queued face, pose, touch, gesture and pause tasks are applied before the render, so
            // each frame draws with the newest inputs.
            runPendingOnDrawTasks();

            // update script time in seconds
            this.luaFilter.updateCurrentTime((float) (this.currentTime - this.startTime) / 1e3f);

            // update music time
            AudioSourceInfo audio = ComponentRegistry.find(this, AudioSourceInfo.class);

            if (audio != null) {
                // The position is in milliseconds and the script gets seconds, so 1500 becomes
                // 1.5.
                long ms = audio.getCurrentPosition();
                this.luaFilter.updateMusicTime(ms / 1e3f);
            }

            // update game info and so
            GameController game = ComponentRegistry.find(this, GameController.class);

            if (game != null) {
                // The script first reads the score and state, and its flags then drive the
                // controller.
                this.luaFilter.updateGameInfo(game.getScore(), game.getState());

                // Start, pause and resume are checked in that order, and at most one of them fires
                // per frame.
                if (this.luaFilter.shouldGameStart()) {
                    game.start();

                } else if (this.luaFilter.shouldGamePause()) {
                    game.pause();

                } else if (this.luaFilter.shouldGameResume()) {
                    game.resume();
                }

                // Reset and stop are checked on their own, so both can fire in the same frame as a
                // start, pause or resume.
                if (this.luaFilter.shouldGameReset()) {
                    game.reset();
                }

                if (this.luaFilter.shouldGameStop()) {
                    game.stop();
                }
            }

            // sensor rotation in degrees, passed on in radians
            CountProvider sensor = ComponentRegistry.find(this, CountProvider.class);
            // With no rotation provider, 270 degrees is used. 270 / 180 * pi gives about 4.712
            // radians.
            int rotation = (sensor != null) ? sensor.getRotation() : 270;
            this.luaFilter.updateSensorRotate((float) (rotation / 180.0 * Math.PI));

            // execute lua script
            this.luaFilter.render(textureId);

        } else {
            // With no script, the frame is drawn with the base filter's own shader.
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        }
    }

    /**
     * Releases the script right away. The detector, though, is released on the handler thread,
     * after any detection already queued, because a task that is running may still be using it.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (this.luaFilter != null) {
            this.luaFilter.release();
            this.luaFilter = null;
        }

        // The final references are captured so the posted task does not depend on fields of a
        // destroyed filter.
        if (this.facePropertyHelper != null) {
            final FacePropertySession helper = this.facePropertyHelper;
            final HandlerThread thread = this.handlerThread;
            // The detector is released on the handler thread, after tasks already queued there.
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (helper.detector != null) {
                        helper.detector.release();
                    }
                    thread.quit();
                }
            });
        } else if (this.handlerThread != null) {
            // With no face-property session, nothing needs releasing off-thread, so the thread is
            // quit directly.
            this.handlerThread.quit();
        }
    }

    @Override
    public final void setBatch(FilterBatch b) {
        this.batch = b;
    }

    /**
     * Restarts the script clock from the last time recorded and clears both pause flags. The
     * script's own reset is queued for the GL thread.
     */
    @Override
    public void reset() {
        // Makes the elapsed time zero as of the current time value.
        this.startTime = this.currentTime;
        this.resumed = true;
        this.manuallyResumable = true;

        runOnDraw(new Runnable() {
            @Override
            public final void run() {
                if (MagicEmojiLuaFilter.this.luaFilter != null) {
                    MagicEmojiLuaFilter.this.luaFilter.reset();
                }
            }
        });
    }

    /**
     * Sets the clock origin to zero, so the script time becomes currentTime / 1000 seconds. The
     * argument is ignored.
     */
    @Override
    public final void onStart(long gmt_time) {
        this.startTime = 0;
    }

    /**
     * The only place currentTime advances. The next onDraw reports the script time from this
     * value.
     */
    @Override
    public final void onStop(long gmt_time) {
        this.currentTime = gmt_time;
    }

    /**
     * Passed to the script at once rather than queued. The chunk level is sent as a float.
     */
    @Override
    public final void onAudioChunk(AudioStream.AudioChunk chunk) {
        if (this.luaFilter != null) {
            this.luaFilter.updateCurrentVolume((float) chunk.level);
        }
    }

    /**
     * Sends landmarks to the script on the GL thread when the script wants faces. When face
     * properties are enabled, it also queues attribute detection on the handler thread, using the
     * camera frame copied by onCameraFrame.
     */
    @Override
    public final void onFacesDetected(final FaceData2[] faces) {
        // following GLES 2.0 calls must run in EGL thread
        // so we try to use runOnDraw
        if (this.luaFilter != null && this.luaFilter.needFace()) {
            // The faces array is captured, so it must not be changed before the queued task runs.
            runOnDraw(new Runnable() {
                @Override
                public final void run() {
                    if (MagicEmojiLuaFilter.this.luaFilter != null) {
                        // At most 4 faces are sent, which matches the size of facePointBuffer. A
                        // null array gives a count of 0, and setFace is still called.
                        final int faceCount = (faces != null) ? Math.min(faces.length, 4) : 0;
                        MagicEmojiLuaFilter.this.luaFilter.updateFaceCount(faceCount);

                        if (faces != null) {
                            MagicEmojiLuaFilter.this.facePointBuffer.position(0);

                            // Face i starts at float i * 202, so the third face (i = 2) begins at
                            // float 404.
                            for (int i = 0; i < faceCount; ++i) {
                                // it takes 101 points (so 101 * 2 floats)
                                MagicEmojiLuaFilter.this.facePointBuffer.position(i * 101 * 2);
                                FaceData2 face = faces[i];

                                PointF[] points = face.points;

                                // The loop writes points.length points. Only the first 101 points
                                // of each face have room in the buffer.
                                for (int j = 0; j < points.length; ++j) {
                                    // descale (and inverse, if necessary) coordinates
                                    PointF p = points[MagicEmojiLuaFilter.this.faceMirrored ? j : FaceLandmarkMap.MIRROR_INDEX[j]];

                                    // Pixels become clip space with y flipped: on a 720x1280
                                    // output, the point (360, 320) becomes (0.0, 0.5).
                                    MagicEmojiLuaFilter.this.facePointBuffer.put(
                                            (p.x / getOutputWidth()) * 2.0f - 1.0f
                                    );

                                    MagicEmojiLuaFilter.this.facePointBuffer.put(
                                            1.0f - (p.y / getOutputHeight()) * 2.0f
                                    );
                                }

                                // The yaw is turned by 180 degrees before conversion, so a yaw of
                                // 0 is sent as pi radians. The pitch and roll are converted as
                                // they are.
                                MagicEmojiLuaFilter.this.luaFilter.updateFaceOrient(i,
                                        (float) java.lang.Math.toRadians(face.yaw + 180.0f),
                                        (float) java.lang.Math.toRadians(face.pitch),
                                        (float) java.lang.Math.toRadians(face.roll));
                            }
                        }

                        MagicEmojiLuaFilter.this.luaFilter.setFace(MagicEmojiLuaFilter.this.facePointBuffer, faceCount);
                    }
                }
            });
        }

        // face property detection runs on the handler thread
        if (this.luaFilter != null && this.facePropertyHelper != null && this.handler != null
                && this.facePropertyHelper.isEnabled()) {

            // Runs after any frame copy already posted by onCameraFrame, so it sees the latest
            // frame copied before it.
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    // Caps the faces analysed at 4. Any count up to 4 is used as it is.
                    int count = 4;
                    FacePropertySession helper = MagicEmojiLuaFilter.this.facePropertyHelper;

                    if (helper.config != null) {
                        // Set while this task runs and cleared at its end. It is not cleared while
                        // the session's config is null.
                        helper.processing = true;

                        // Nothing is detected, and no result is sent, when no faces were passed.
                        if (faces != null && faces.length > 0) {
                            int length = faces.length;
                            if (length <= 4) {
                                count = length;
                            }

                            // The frame data stays empty until onCameraFrame has copied an NV21
                            // frame, so detection waits for the first camera frame.
                            if (helper.frameData.length > 0) {
                                FacePropertyInput input = new FacePropertyInput();
                                input.image.data = helper.frameData;
                                input.image.width = helper.frameWidth;
                                input.image.height = helper.frameHeight;
                                input.image.format = 3;
                                input.image.layout = 1;
                                input.image.orientation = 3;
                                input.image.flipMode = 0;
                                // The stored frame timestamp is divided by 1000 to fill the
                                // seconds field.
                                input.image.timestampSeconds = helper.frameTimestamp / 1000.0;
                                input.faceCount = count;

                                // Each face gives its bounds and track id. These arrays and the
                                // landmarks all cover the same first count faces.
                                FaceRect[] rects = new FaceRect[input.faceCount];
                                int[] trackIds = new int[input.faceCount];

                                for (int i = 0; i < input.faceCount; ++i) {
                                    rects[i] = new FaceRect();
                                    rects[i].left = faces[i].bounds.left;
                                    rects[i].top = faces[i].bounds.top;
                                    rects[i].right = faces[i].bounds.right;
                                    rects[i].bottom = faces[i].bounds.bottom;
                                    trackIds[i] = faces[i].trackId;
                                }

                                input.faceRects = rects;

                                // 101 landmarks per face, x and y interleaved
                                float[] landmarks = new float[input.faceCount * 202];

                                for (int i = 0; i < input.faceCount; ++i) {
                                    for (int j = 0; j < 101; ++j) {
                                        landmarks[i * 101 * 2 + j * 2 + 0] = faces[i].landmarks[j].x;
                                        landmarks[i * 101 * 2 + j * 2 + 1] = faces[i].landmarks[j].y;
                                    }
                                }

                                input.landmarks = landmarks;
                                input.trackIds = trackIds;

                                // A property that was not requested stays as a zero or false array
                                // of length count, so the packing loop below can still index every
                                // face.
                                float[] beauty = new float[count];
                                if (helper.config.needBeauty) {
                                    beauty = helper.detector.detectBeauty(input);
                                }

                                float[] age = new float[count];
                                if (helper.config.needAge) {
                                    age = helper.detector.detectAge(input);
                                }

                                boolean[] gender = new boolean[count];
                                if (helper.config.needGender) {
                                    gender = helper.detector.detectGender(input);
                                }

                                boolean[] glass = new boolean[count];
                                if (helper.config.needGlass) {
                                    glass = helper.detector.detectGlass(input);
                                }

                                float[] smile = new float[count];
                                if (helper.config.needSmile) {
                                    smile = helper.detector.detectSmile(input);
                                }

                                for (int i = 0; i < beauty.length; ++i) {
                                    new StringBuilder("beauty: ").append(beauty[i]).append(", age: ").append(age[i])
                                            .append(", glass: ").append(glass[i]).append(", gender:").append(gender[i])
                                            .append(", smile: ").append(smile[i]);
                                }

                                // One FaceAttributes per analysed face, built from the five arrays
                                // at the same index.
                                ArrayList<FacePropertySession.FaceAttributes> list = new ArrayList<>();

                                for (int i = 0; i < count; ++i) {
                                    FacePropertySession.FaceAttributes attributes = helper.new FaceAttributes();
                                    attributes.beauty = beauty[i];
                                    attributes.age = age[i];
                                    attributes.gender = gender[i];
                                    attributes.glass = glass[i];
                                    attributes.smile = smile[i];
                                    list.add(attributes);
                                }

                                // Results go to this filter's onFaceInfo on the handler thread.
                                if (helper.frameParams != null && list.size() > 0) {
                                    helper.frameParams.onFaceInfo(list);
                                }
                            }
                        }

                        helper.processing = false;
                    }
                }
            });
        }
    }

    /**
     * Keeps a copy of the newest NV21 camera frame for face-attribute detection. Other formats are
     * ignored, so detection never starts without an NV21 source.
     */
    @Override
    public final void onCameraFrame(final byte[] data, final int format, final int width, final int height,
                                    final long timestamp) {
        if (this.luaFilter != null && this.facePropertyHelper != null && this.handler != null
                && this.facePropertyHelper.isEnabled()) {

            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    FacePropertySession helper = MagicEmojiLuaFilter.this.facePropertyHelper;

                    switch (format) {
                        // NV21
                        case 17:
                            // The buffer is reallocated only when the frame size changes, and
                            // reused otherwise.
                            if (helper.frameData.length != data.length) {
                                helper.frameData = new byte[data.length];
                            }

                            // The copy is made under frameLock so code that locks the same object
                            // never sees a half-written frame.
                            synchronized (helper.frameLock) {
                                System.arraycopy(data, 0, helper.frameData, 0, data.length);
                            }

                            helper.frameWidth = width;
                            helper.frameHeight = height;
                            helper.frameTimestamp = timestamp;
                            break;

                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onFrameSizeChanged(int width, int height) {

    }

    @Override
    public void onFrameCountChanged(int count) {

    }

    /**
     * The flag is changed on the GL thread, so a face-packing task that is running never switches
     * mapping part way through a face.
     */
    @Override
    public final void setFaceMirrored(boolean mirrored) {
        final boolean newValue = mirrored;

        runOnDraw(new Runnable() {
            @Override
            public final void run() {
                MagicEmojiLuaFilter.this.faceMirrored = newValue;
            }
        });
    }

    /**
     * Queued only when the script asks for a pose. The point count is the length of the pose's
     * point array.
     */
    @Override
    public final void setPose(final PoseProvider.PoseData poseData) {
        if (this.luaFilter != null && this.luaFilter.needPose()) {
            runOnDraw(new Runnable() {

                @Override
                public final void run() {
                    if (MagicEmojiLuaFilter.this.luaFilter != null) {
                        MagicEmojiLuaFilter.this.luaFilter.updateIsPoseValid(poseData.valid);
                        MagicEmojiLuaFilter.this.luaFilter.setPose(poseData.pointBuffer, poseData.points.length);
                    }
                }
            });
        }
    }

    /**
     * Packs one gesture into gestureBuffer as nine floats in a fixed order: result, location,
     * left, top, width, height, ratio, then start and end time cast to float.
     */
    @Override
    public final void onGesture(final IGestureProvider.GestureResult result) {
        if (this.luaFilter != null) {
            runOnDraw(new Runnable() {
                @Override
                public final void run() {
                    if (MagicEmojiLuaFilter.this.luaFilter != null) {
                        MagicEmojiLuaFilter.this.gestureBuffer.position(0);
                        // Rewinding to position 0 above makes each gesture overwrite the last one
                        // rather than append to it.
                        MagicEmojiLuaFilter.this.gestureBuffer.put(result.gesture.result);
                        MagicEmojiLuaFilter.this.gestureBuffer.put(result.gesture.location);
                        MagicEmojiLuaFilter.this.gestureBuffer.put(result.gesture.left);
                        MagicEmojiLuaFilter.this.gestureBuffer.put(result.gesture.top);
                        MagicEmojiLuaFilter.this.gestureBuffer.put(result.gesture.width);
                        MagicEmojiLuaFilter.this.gestureBuffer.put(result.gesture.height);
                        MagicEmojiLuaFilter.this.gestureBuffer.put(result.gesture.ratio);
                        MagicEmojiLuaFilter.this.gestureBuffer.put((float) result.gesture.startTime);
                        MagicEmojiLuaFilter.this.gestureBuffer.put((float) result.gesture.endTime);

                        MagicEmojiLuaFilter.this.luaFilter.setGestureInfo(MagicEmojiLuaFilter.this.gestureBuffer);
                    }
                }
            });
        }
    }

    /**
     * Turns touch points into view-normalised coordinates and queues the matching script touch
     * call. It returns false so the event stays unconsumed and other handlers still get it.
     */
    @Override
    public final boolean onTouch(final View view, MotionEvent event) {
        if (this.luaFilter != null) {
            Runnable r = null;

            final int pointerCount = event.getPointerCount();

            // The coordinates are copied at once, because the MotionEvent may be reused after this
            // method returns.
            if (pointerCount > 0) {
                final float[] touchPoints = new float[pointerCount * 2];

                for (int i = 0; i < pointerCount; ++i) {
                    // With a 1080x1920 view, a touch at (540, 480) becomes (0.5, 0.75).
                    touchPoints[i * 2] = event.getX(i) / view.getWidth();

                    // flip to GL's y axis
                    touchPoints[i * 2 + 1] = 1.0f - event.getY(i) / view.getHeight();
                }

                // The mask strips the pointer index. Pointer-down and pointer-up for extra fingers
                // match no case and send nothing.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        r = new Runnable() {
                            @Override
                            public void run() {
                                MagicEmojiLuaFilter.this.luaFilter.onTouchBegin(touchPoints, pointerCount);
                            }
                        };
                        break;

                    case MotionEvent.ACTION_MOVE:
                        r = new Runnable() {
                            @Override
                            public void run() {
                                MagicEmojiLuaFilter.this.luaFilter.onTouchMove(touchPoints, pointerCount);
                            }
                        };
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        r = new Runnable() {
                            @Override
                            public void run() {
                                MagicEmojiLuaFilter.this.luaFilter.onTouchEnd(touchPoints, pointerCount);
                            }
                        };
                        break;
                }

                if (r != null) {
                    runOnDraw(r);
                }
            }
        }

        return false;
    }

    /**
     * Clears resumed and always queues the script pause, even when a manual pause is already in
     * effect.
     */
    @Override
    public final void pause() {
        this.resumed = false;

        runOnDraw(new Runnable() {
            @Override
            public final void run() {
                if (MagicEmojiLuaFilter.this.luaFilter != null) {
                    MagicEmojiLuaFilter.this.luaFilter.onPause();
                }
            }
        });
    }

    @Override
    public final void resume() {
        this.resumed = true;

        // Does not resume while a manual pause is in effect, though resumed is still recorded for
        // a later resumeManually.
        if (this.luaFilter != null && this.manuallyResumable) {
            runOnDraw(new Runnable() {
                @Override
                public final void run() {
                    if (MagicEmojiLuaFilter.this.luaFilter != null) {
                        MagicEmojiLuaFilter.this.luaFilter.onResume();
                    }
                }
            });
        }
    }

    /**
     * Pauses the script and blocks resume until resumeManually is called.
     */
    @Override
    public final void pauseManually() {
        this.manuallyResumable = false;

        runOnDraw(new Runnable() {
            @Override
            public final void run() {
                if (MagicEmojiLuaFilter.this.luaFilter != null) {
                    MagicEmojiLuaFilter.this.luaFilter.onPause();
                }
            }
        });
    }

    @Override
    public final void resumeManually() {
        this.manuallyResumable = true;

        // Resumes only if the filter is not also paused in the ordinary way.
        if (this.luaFilter != null && this.resumed) {
            runOnDraw(new Runnable() {
                @Override
                public final void run() {
                    if (MagicEmojiLuaFilter.this.luaFilter != null) {
                        MagicEmojiLuaFilter.this.luaFilter.onResume();
                    }
                }
            });
        }

    }

    /**
     * Passed straight to the script on the calling thread, without queuing.
     */
    @Override
    public final void setFilterIntensity(float value) {
        if (this.luaFilter != null) {
            this.luaFilter.updateFilterIntensity(value);
        }
    }

    /**
     * Supplies a still face image to the script. A bitmap that is null or recycled is ignored.
     */
    @Override
    public void updateFaceImage(final Bitmap bitmap, final EmojiImageCallback callback) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // When the script wants face data, the bitmap goes through face processing first.
            // Otherwise only its texture is uploaded, with no landmarks or angles.
            if (this.needFaceImage) {

                this.faceImageSource.process(bitmap, new EmojiImageCallback() {
                    @Override
                    public final void onResult(byte[] outFaceByteBuffer, FaceData2[] faces) {
                        // The first face is rejected when its absolute yaw is over 30 degrees or
                        // its bounds fall outside the bitmap. The caller's callback then receives
                        // null faces.
                        if (faces == null || faces.length == 0
                                || Math.abs(faces[0].yaw) > 30.0f
                                || !FaceChecker.isInBounds(faces[0], new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()))) {
                            faces = null;
                        }

                        // only the first face is used
                        if (faces != null && faces.length > 0) {
                            final FaceData2 face = faces[0];

                            // One face of 101 points with 2 floats each, normalised to the 0 to 1
                            // range of the bitmap with y not flipped. A point (200, 300) on a
                            // 400x600 bitmap becomes (0.5, 0.5).
                            final FloatBuffer buffer = ByteBuffer.allocateDirect(101 * 2 * 4)
                                    .order(ByteOrder.nativeOrder()).asFloatBuffer();

                            buffer.position(0);

                            // store this face's landmarks
                            for (PointF point : face.landmarks) {
                                // normalise the local coordinate for each
                                buffer.put(point.x / bitmap.getWidth());
                                buffer.put(point.y / bitmap.getHeight());
                            }

                            // The texture upload must happen on the GL thread, so it is queued
                            // there.
                            Runnable r = new Runnable() {
                                @Override
                                public final void run() {
                                    if (MagicEmojiLuaFilter.this.luaFilter != null) {
                                        BitmapProcessor processor = MagicEmojiLuaFilter.this.faceImageSource;
                                        org.wysaid.f.d textureRef;

                                        // The processor's own bitmap is the one uploaded, while
                                        // the width and height sent come from the input bitmap.
                                        // With no processor bitmap, texture 0 is sent.
                                        if (processor.bitmap == null) {
                                            textureRef = null;
                                        } else {
                                            int width = processor.bitmap.getWidth();
                                            int height = processor.bitmap.getHeight();
                                            int texture = org.wysaid.common.Common.genNormalTextureID(processor.bitmap);
                                            textureRef = new org.wysaid.f.d(texture, width, height, false);
                                        }

                                        // The yaw is sent without the 180-degree turn that
                                        // onFacesDetected applies.
                                        MagicEmojiLuaFilter.this.luaFilter.updateFaceImage(
                                                (textureRef != null) ? textureRef.a : 0,
                                                bitmap.getWidth(), bitmap.getHeight(),
                                                buffer, (float) java.lang.Math.toRadians(face.yaw),
                                                (float) java.lang.Math.toRadians(face.pitch),
                                                (float) java.lang.Math.toRadians(face.roll));
                                    }
                                }
                            };

                            runOnDraw(r);
                        }

                        if (callback != null) {
                            callback.onResult(outFaceByteBuffer, faces);
                        }
                    }
                });

            } else {
                // The face image is sent with no landmarks and zero angles.
                runOnDraw(new Runnable() {
                    @Override
                    public final void run() {
                        if (MagicEmojiLuaFilter.this.luaFilter != null) {
                            int textureId = org.wysaid.common.Common.genNormalTextureID(bitmap);

                            MagicEmojiLuaFilter.this.luaFilter.updateFaceImage(
                                    textureId,
                                    bitmap.getWidth(), bitmap.getHeight(),
                                    null, 0, 0, 0);
                        }
                    }
                });
            }
        }
    }

    /**
     * Packs each face's attributes into one direct buffer and hands it to the script. It runs on
     * the handler thread, not through runOnDraw.
     */
    @Override
    public final void onFaceInfo(ArrayList<FacePropertySession.FaceAttributes> faceAttributes) {
        int size = faceAttributes.size();

        // An empty list sends nothing, so the script keeps the last attributes it received.
        if (size == 0) {
            return;
        }

        // Five floats per face: 2 faces need 2 * 4 * 5 = 40 bytes, which is 10 floats.
        FloatBuffer intensity = ByteBuffer.allocateDirect(size * 4 * 5)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();

        for (int i = 0; i < size; ++i) {
            FacePropertySession.FaceAttributes attributes = faceAttributes.get(i);

            float[] floats = new float[]{
                    // beauty, age, glass, gender, smile
                    attributes.beauty,
                    attributes.age,
                    attributes.glass ? 1.0f : 0.0f,
                    attributes.gender ? 1.0f : 0.0f,
                    attributes.smile,

            };

            // Face i starts at float i * 5, so the second face fills floats 5 to 9. The booleans
            // are stored as 1.0 or 0.0.
            intensity.position(i * 5);
            intensity.put(floats);
        }

        // The script is checked here because it may already be released when a late result
        // arrives.
        if (this.luaFilter != null) {
            this.luaFilter.updateFacePropertys(size, intensity);
        }
    }
}
