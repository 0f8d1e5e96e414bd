/*
 * Wraps a 3D rendering engine as a GPUImage camera filter. Camera preview frames, face landmarks,
 * pose joints, hand gestures, touches and device rotation arrive through callbacks and are passed
 * on to the renderer, which draws on the GL thread. onDraw runs an optional body or sky matting
 * pass, draws the camera texture into a pooled texture, hands that texture to the renderer's
 * update, and draws the returned texture to the output. Data prepared on other threads reaches the
 * GL thread through runOnDraw; with animoji enabled, a handler thread copies preview frames while
 * a polling thread turns queued faces into avatar parameters. Build instances with create;
 * setFaces ignores input until onInit has run, and onDestroy releases the renderer, threads and
 * matting models.
 */
package com.velbeno.plugin.magicemoji.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.kwai.kscnnrenderlib.KSRenderObj;
import com.kwai.kscnnrenderlib.YCNNModelInfo;
import com.velbeno.gifshow.magicemoji.ConfigurableFilter;
import com.velbeno.gifshow.magicemoji.FilterLifecycle;
import com.velbeno.gifshow.magicemoji.ThreeDSceneListener;
import com.velbeno.gifshow.magicemoji.callback.EmojiImageCallback;
import com.velbeno.gifshow.magicemoji.beauty.params.BeautyParamsProvider;
import com.velbeno.gifshow.magicemoji.filter.feature.BitmapSelectionListener;
import com.velbeno.gifshow.magicemoji.filter.camera.CameraParameterListener;
import com.velbeno.gifshow.magicemoji.filter.feature.FootballGameController;
import com.velbeno.gifshow.magicemoji.filter.feature.FootballGameController.EmojiItem;
import com.velbeno.gifshow.magicemoji.filter.input.PoseInputListener;
import com.velbeno.gifshow.magicemoji.expressiondetect.ExpressionDetect;
import com.velbeno.gifshow.magicemoji.model.FaceData2;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;
import com.velbeno.plugin.magicemoji.data.ComponentRegistry;
import com.velbeno.plugin.magicemoji.data.changeface.ChangeFaceTextureProvider;
import com.velbeno.plugin.magicemoji.data.gesture.GestureListener;
import com.velbeno.plugin.magicemoji.data.gesture.IGestureProvider;
import com.velbeno.plugin.magicemoji.data.input.GestureInputListener;
import com.velbeno.plugin.magicemoji.data.pose.PoseListener;
import com.velbeno.plugin.magicemoji.data.pose.PoseProvider;
import com.velbeno.plugin.magicemoji.data.count.CountProvider;
import com.velbeno.plugin.magicemoji.filter.sensor.DeviceSensorTracker;
import com.velbeno.plugin.magicemoji.mmuAnimoji.AnimojiEngine;
import com.velbeno.plugin.magicemoji.mmuAnimoji.AvatarInput;
import com.velbeno.plugin.magicemoji.mmuAnimoji.FaceRect;
import com.velbeno.plugin.magicemoji.virtualface.ThreedDRenderer;
import com.velbeno.plugin.magicemoji.virtualface.UserData;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
* 3D filter
*/
public final class MagicEmojiThreeDFilter extends GPUImageFilter implements View.OnTouchListener, BitmapSelectionListener, BeautyParamsProvider, CameraParameterListener, FootballGameController, PoseInputListener, ThreeDSceneListener, ConfigurableFilter, FilterLifecycle, GestureInputListener, PoseListener, GestureListener {
    private ThreedDRenderer threeDRenderer;
    /**
     * Mask texture names indexed by clipMode: create only produces 0 or 2, so only the body entry
     * at index 0 and the sky entry at index 2 are looked up from that path.
     */
    private static String[] maskTexNames = new String[]{ "$bodyclip_mask_tex", "$hairclip_mask_tex", "$skyclip_mask_tex" };
    /**
     * -1 means no matting; create sets 0 for the "body" clip type and 2 for "sky", and onInit
     * picks the matching segmentation model from this value.
     */
    private int clipMode = -1;
    private KSRenderObj renderObj;
    /**
     * Index 0 is written to the matting border source position and index 1 to the border
     * destination position; arrays shorter than two are ignored in onInit.
     */
    private float[] clipBorderRange;
    private HandlerThread handlerThread;
    private Handler handler;
    private List<EmojiItem> faceImages;

    /**
     * Passed to the matting model in onDraw and onPreviewFrame; onDraw overwrites it with the
     * count of a registered CountProvider when one exists.
     */
    protected int rotation = 270;
    /**
     * Static, so setStoragePaths changes the directories for every instance whose onInit runs
     * afterwards; both default to the external storage root.
     */
    private static String modelDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static String resourceDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    private int previewWidth = 640;
    private int previewHeight = 480;

    private String assetDir;
    private String basePath;
    /**
     * "non" marks an unset name or path; onInit compares against it to decide which scene kind to
     * load.
     */
    private String face2dName = "non";
    private String face3dName = "non";
    private String ecsScenePath = "non";
    private String threeDConfigFile = "non";
    private boolean mirrored = true;
    private int orientation = 270;
    /**
     * Guards the one-time renderer setup in onInit; setFaces returns early while it is false, and
     * onDestroy clears it.
     */
    private boolean initialized = false;
    private jp.co.cyberagent.android.gpuimage.a.b beautyParams;
    private boolean useFaceOffset;

    protected boolean frontFacing = true;
    private float faceOffsetX = 0f;
    private float faceOffsetY = 0f;
    private int animojiFaceCount;

    /**
     * Multiplies the output width and height passed to the renderer's update.
     */
    private int scaleFactor = 1;

    /**
     * First frame timestamp seen, shared by onDraw and the setFaces runnable; renderer times are
     * offsets from it, and -1 means not yet captured.
     */
    private long baseTimestamp = -1;
    private long frameTimestamp = -1;
    /**
     * Wall-clock start used only when no frame timestamp was ever supplied, so face data still
     * gets an increasing time.
     */
    private long fallbackStartMillis = -1;
    float[] deviceRotation = new float[3];

    /**
     * Result of the renderer's init; while false, onDraw just draws the camera texture unchanged.
     */
    private boolean renderReady = false;

    private boolean useAnimoji = false;
    private AnimojiEngine animojiManager;
    private String animojiScriptPath = "non";
    private AnimojiUpdateThread animojiThread = null;

    private TexturePool texturePool = new TexturePool(2);

    private DeviceSensorTracker sensorTracker;
    private long lastPreviewTime = -1;
    private float[] pendingCoords = null;

    private Bitmap selectedImage = null;
    private int selectedImageTexture = 0;

    /**
     * Polling worker that turns the most recently queued faces into avatar parameters. setFaces
     * hands faces over through pendingFaces under lock, and onDestroy stops it by setting stopped
     * and joining.
     */
    final class AnimojiUpdateThread extends Thread {
        public volatile FaceData2[] pendingFaces = null;
        public byte[] lock = new byte[0];
        volatile boolean stopped = false;

        @Override
        public void run() {
            // Only the latest face array is kept: a newer setFaces call replaces pendingFaces
            // before this loop takes it.
            while (true) {
                if (pendingFaces == null) {
                   //wait for 5 ms for avoiding dead loop
                    try {
                        Thread.sleep( 5 );
                    } catch (Exception e) {
                    }

                    // When nothing is pending and stop was requested, control falls through to the
                    // stopped check below and the thread exits.
                    if (!stopped)
                        continue;
                }

                if (stopped)
                    return;

                FaceData2[] detectedFaces;
                // Taking and clearing pendingFaces under the same lock setFaces writes with
                // ensures each face array is processed at most once.
                synchronized (lock) {
                    detectedFaces = pendingFaces;
                    pendingFaces = null;
                }

                if (animojiManager != null) {
                    long tStart = System.currentTimeMillis();
                    AnimojiEngine engine = animojiManager;
                    // Stays 0 when no faces were given or no preview frame has been copied yet,
                    // and that 0 is still sent to the renderer.
                    long animojiData = 0;
                    if (detectedFaces != null && detectedFaces.length > 0) {
                        // at most 4 avatars are tracked
                        int faceCount = detectedFaces.length;
                        // Clamps the count to the four avatars allowed; animojiFaceCount, sent
                        // below, keeps the unclamped count from the last setFaces call.
                        if (faceCount > 4)
                            faceCount = 4;

                        // Held while the frame buffer is read, because the handler thread in
                        // onPreviewFrame rewrites frameData, size and time under this lock.
                        synchronized (engine.frameLock) {
                        if (engine.frameData.length > 0) {
                            AvatarInput input = new AvatarInput();
                            input.params.image = engine.frameData;
                            input.params.width = engine.frameWidth;
                            input.params.height = engine.frameHeight;
                            input.params.pixelFormat = 3;
                            input.params.mirror = 1;
                            input.params.rotation = 3;
                            input.params.timestamp = (engine.frameTime - engine.startTime) / 1000.0;
                            input.faceCount = faceCount;

                            FaceRect[] faceRects = new FaceRect[input.faceCount];
                            int[] trackIds = new int[input.faceCount];
                            System.out.println("AnimojiManager update avatar_dnn_data.avatarnum = " + input.faceCount);
                            for (int i = 0; i < input.faceCount; i++) {
                                faceRects[i] = new FaceRect();
                                // Face regions are normalised, so they are scaled to pixels: a
                                // left of 0.25 on a 640-wide frame gives 160.
                                faceRects[i].left = (int) (detectedFaces[i].region.left * engine.frameWidth);
                                faceRects[i].top = (int) (detectedFaces[i].region.top * engine.frameHeight);
                                faceRects[i].right = (int) (detectedFaces[i].region.right * engine.frameWidth);
                                faceRects[i].bottom = (int) (detectedFaces[i].region.bottom * engine.frameHeight);
                                trackIds[i] = detectedFaces[i].faceCount;
                                System.out.println("AnimojiManager update trackid = " + trackIds[i] + " " + faceRects[i].left + " "
                                        + faceRects[i].right + " " + faceRects[i].top + " " + faceRects[i].bottom);
                            }
                            input.faces = faceRects;

                            // 101 landmarks per face, scaled to frame pixels
                            float[] landmarks = new float[input.faceCount * 202];
                            // Each face uses 202 floats as 101 x,y pairs; for example, face 1
                            // point 3 starts at 1*202 + 3*2 = 208.
                            for (int i = 0; i < input.faceCount; i++) {
                                for (int j = 0; j < 101; j++) {
                                    landmarks[i * 101 * 2 + j * 2 + 0] = detectedFaces[i].pointsJ[j].x * engine.frameWidth;
                                    landmarks[i * 101 * 2 + j * 2 + 1] = detectedFaces[i].pointsJ[j].y * engine.frameHeight;
                                }
                            }
                            input.landmarks = landmarks;

                            animojiData = engine.avatarProcessor.calcParameters(input, trackIds);
                        }
                        }
                    }
                    long tEnd = System.currentTimeMillis();
                    System.out.println("GPUImageRelighting3DFilter updateData timecost: " + (tEnd - tStart) + " ms.");

                    // Locked on the renderer because onDestroy destroys it inside the same
                    // monitor, so an update cannot run while it is being torn down.
                    synchronized (threeDRenderer) {
                        if(threeDRenderer != null) {
                            threeDRenderer.updateAnimojiData(animojiData, animojiFaceCount);
                        }
                    }
                }

                if (stopped)
                    return;
            }
        }
    };

    /**
     * Returns the parameter object's a() value, a fixed fallback when that call throws, and 0 when
     * no object is set; the value is passed to the renderer as its first beauty argument.
     */
    private static float readBeautyLevel(jp.co.cyberagent.android.gpuimage.a.b beautyParams) {
        if (beautyParams != null)
        	try {
        		return beautyParams.a();
        	} catch (Exception e) {
        		return 4.6f;
        	}
        return 0f;
    }

    /**
     * Same pattern as readBeautyLevel but reads b(), with its own fixed fallback, and feeds the
     * renderer's second beauty argument.
     */
    private static float readBeautyRange(jp.co.cyberagent.android.gpuimage.a.b beautyParams) {
        if (beautyParams != null)
        	try {
        		return beautyParams.b();
        	} catch (Exception e) {
        		return 40f;
        	}
        return 0f;
    }

    /**
     * Private; instances come from create, which fills the configuration fields before onInit
     * reads them.
     */
    private MagicEmojiThreeDFilter(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorTracker = new DeviceSensorTracker(sensorManager);
    }

    public static void setStoragePaths(String modelDirPath, String resourceDirPath) {
        modelDir = modelDirPath;
        resourceDir = resourceDirPath;
    }

    @Override
    public final void onInit() {
        // The base filter is set up on every call, while the renderer, animoji workers and matting
        // model are built only on the first call.
        super.onInit();

        if (!initialized) {
            threeDRenderer = new ThreedDRenderer();
            this.renderReady = threeDRenderer.init(this.previewWidth, this.previewHeight, modelDir, resourceDir, basePath, assetDir, readBeautyLevel(beautyParams), readBeautyRange(beautyParams));

            if (this.renderReady) {
                // Order sets precedence: an ECS scene wins, then a name ending in anim_ar.cfgv2,
                // then a name starting with Scene, and anything else is treated as decoration and
                // face names for virtual faces.
                if (ecsScenePath.compareTo("non") != 0)     //use ecs scene
                    threeDRenderer.setEcsScene(ecsScenePath);
                else if (face3dName.endsWith("anim_ar.cfgv2")) //use animoji
                    threeDRenderer.setDecorationNameForAllVirtualObjects(face3dName);
                else if (face3dName.startsWith("Scene"))//use 3D scene
                    threeDRenderer.setScene(face3dName, ecsScenePath);
                else                                        //use virtual items
                {
                    threeDRenderer.setDecorationNameForAllVirtualFaces(face3dName);
                    threeDRenderer.setFaceNameForAllVirtualFaces(face2dName);
                }

                // Applied after the scene choice, so the config file acts on whichever scene kind
                // was just set.
                threeDRenderer.configWithFile(threeDConfigFile);
            }

            initialized = true;

            // Unbinds any array buffer left by the renderer, since onDraw passes client-side
            // FloatBuffers to glVertexAttribPointer, which would be read as offsets into a bound
            // buffer.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

            // The handler thread copies preview frames, while AnimojiUpdateThread consumes them;
            // both exist only in animoji mode.
            if (useAnimoji) {
                AnimojiEngine.setConfigPath(animojiScriptPath);
                animojiManager = new AnimojiEngine();

                handlerThread = new HandlerThread(getClass().getName());
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());

                animojiThread = new AnimojiUpdateThread();
                animojiThread.start();
            }

            // Builds a segmentation model on the CPU and GPU sides: matting models for body
            // clipping, sky models for sky clipping.
            if (clipMode != -1) {
                KSRenderObj renderObject = null;
                if (clipMode == 0) {
                    YCNNModelInfo.YCNNModelConfig config = new YCNNModelInfo.YCNNModelConfig();
                    config.mattingEnable = true;
                    config.mattingModels = new LinkedList<>(MagicFaceLoader.mattingModels);
                    renderObject = KSRenderObj.createRender(config);

                    renderObject.createCPUModel();
                    renderObject.createGPUModel();
                } else if (clipMode == 2) {
                    YCNNModelInfo.YCNNModelConfig config = new YCNNModelInfo.YCNNModelConfig();
                    config.skyEnable = true;
                    config.skyModels = new LinkedList<>(MagicFaceLoader.skyModels);
                    renderObject = KSRenderObj.createRender(config);

                    renderObject.createCPUModel();
                    renderObject.createGPUModel();
                }

                renderObj = renderObject;

                // Reads the current matting parameters, overrides only the two border positions,
                // and writes them back.
                if (clipBorderRange != null && clipBorderRange.length >= 2) {
                    YCNNModelInfo.KSHumanMattingParam param = renderObj.getHumanMattingParam();
                    param.borderSrcPos = clipBorderRange[0];
                    param.borderDstPos = clipBorderRange[1];
                    renderObj.setHumanMattingParam(param);
                }
            }
        }

        // Runs every time so the quad matches the current camera facing and orientation.
        updateVertexBuffers();
    }

    /**
     * Full-screen quad as x,y pairs in triangle-strip order: top-left, bottom-left, top-right,
     * bottom-right.
     */
    static final float VERTEX_COORDS[] = {
            -1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f,  1.0f,
            1.0f, -1.0f,
    };

    protected FloatBuffer vertexBuffer = ByteBuffer
            .allocateDirect(VERTEX_COORDS.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();

    protected FloatBuffer textureBuffer = ByteBuffer
            .allocateDirect(VERTEX_COORDS.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();

    /**
     * Rebuilds both coordinate buffers from the base quad. Positions are rotated 90 degrees, or
     * -90 for a front camera at orientation 90, so (-1,1) becomes (-1,-1) under +90. The texture
     * coordinates start from the same ±1 quad and are rotated 180 for a front camera at 90; for a
     * back camera they are rotated 180 and then y-flipped, which nets to x negated, so (-1,1)
     * becomes (1,1).
     */
    private void updateVertexBuffers() {
        float pos[] = new float[VERTEX_COORDS.length];

        System.arraycopy(VERTEX_COORDS, 0, pos, 0, VERTEX_COORDS.length);

        Matrix rotate = new Matrix();

        if (frontFacing) {
            if (orientation == 90) {
                rotate.postRotate(-90f);
            } else {
                rotate.postRotate(90f);
            }
        } else {
            rotate.postRotate(90f);
        }


        rotate.mapPoints(pos);
        vertexBuffer.put(pos).position(0);

        rotate.reset();

        float textureCoords[] = new float[VERTEX_COORDS.length];

        System.arraycopy(VERTEX_COORDS, 0, textureCoords, 0, VERTEX_COORDS.length);

        if (frontFacing) {
            if (orientation == 90) {
                rotate.postRotate(180f);
            }
        } else {
            rotate.postRotate(180);
            rotate.postScale(1.0f, -1.0f);
        }

        rotate.mapPoints(textureCoords);
        textureBuffer.put(textureCoords).position(0);
    }

    @Override
     public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Without a ready renderer the frame is drawn as plain GPUImage output.
        if (!this.renderReady) {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            return;
        }
        CountProvider countProvider = ComponentRegistry.getComponent(this, CountProvider.class);
        if(countProvider!=null){
            rotation = countProvider.count();
        }
        // Runs the queued setFaces and setSelectedImage work first, so face data and textures
        // reach the renderer before this frame's update.
        runPendingOnDrawTasks();
        int sketchTexture = 0;

        int tmpFrameBuffer[] = new int[1];

        if (clipMode != -1 && renderObj != null) {
            // Saves the bound framebuffer and rebinds it after the matting pass, so the draws that
            // follow still target the caller's framebuffer.
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, tmpFrameBuffer, 0);

            YCNNModelInfo.YCNNModelPostIn modelInObj = new YCNNModelInfo.YCNNModelPostIn();
            modelInObj.texID = textureId;
            modelInObj.width = mOutputWidth;
            modelInObj.height = mOutputHeight;
            // With the default rotation of 270 the post-processing step receives 360.
            modelInObj.rotate = rotation + 90;
            modelInObj.flipVer = 1;
            modelInObj.frame_time = this.getCurrentFrameTimeMillis();

            sketchTexture = renderObj.runModelPostGL(modelInObj);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, tmpFrameBuffer[0]);
        }

        // The camera texture is drawn with pool slot 0 attached, using this filter's rotated
        // coordinate buffer as positions and the caller's texture coordinates; slot 0's texture id
        // then becomes the renderer's input.
        texturePool.begin();

        texturePool.attachTexture(0, true);
        super.onDraw(textureId, this.textureBuffer, textureBuffer);
        texturePool.end();

        int transformTex = texturePool.textures[0];

        if (threeDRenderer != null) {
            if (clipMode != -1) {
                threeDRenderer.setExternalTex2DRes(maskTexNames[clipMode], sketchTexture, 1, 1, false);
            }

            // Uses the time of the last preview frame, so the rotation matches the camera data
            // rather than the draw time.
            float vecs[] = sensorTracker.getRotationMatrix( lastPreviewTime );
            org.wysaid.a.a rotationMatrix = new org.wysaid.a.a( vecs );

            deviceRotation = ThreedDRenderer.extractDeviceRotationFromMatrix(rotationMatrix, frontFacing);
            threeDRenderer.setDeviceRotation(deviceRotation[0], deviceRotation[1], deviceRotation[2]);

            long ts = frameTimestamp;

            if (baseTimestamp == -1) {
                baseTimestamp = ts;
            }

            // Renderer time is the offset from the first frame timestamp; for example, base 1000
            // and current 1040 give 40.
            ts = (int) (ts - baseTimestamp);

            ChangeFaceTextureProvider changeFaceTextureProvider = ComponentRegistry.getComponent(this,ChangeFaceTextureProvider.class);
            // Index 0 leaves the change-face texture untouched; any other index is sent to the
            // renderer.
            if(changeFaceTextureProvider!=null&&changeFaceTextureProvider.currentIndex()!=0)
                threeDRenderer.setChangeFaceTexId(changeFaceTextureProvider.currentIndex());

            transformTex = threeDRenderer.update((int) ts, transformTex, mirrored, previewWidth, previewHeight, mOutputWidth * scaleFactor, mOutputHeight * scaleFactor, readBeautyLevel(beautyParams), readBeautyRange(beautyParams));

            // A zero texture from the renderer means nothing was produced, so the untouched camera
            // frame is drawn instead.
            if (transformTex == 0) {
                GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);

                super.onDraw(textureId, cubeBuffer, textureBuffer);
                return;
            }
        }

        GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);

        FloatBuffer vertices = this.vertexBuffer;

        GLES20.glUseProgram(mGLProgId);
        GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);

        // If the base program is not initialised, the frame is left undrawn after the renderer has
        // already updated.
        if (!super.isInitialized()) {
            return;
        }

        vertices.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

        // -1 skips binding, so the draw samples whatever texture is currently bound to unit 0.
        if (transformTex != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, transformTex);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public final void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // Pool textures follow the output size, which they need as the draw target in onDraw.
        texturePool.resize(width, height);
    }

    @Override
    public final void setFaces(FaceData2[] models) {
        if(!initialized)
			return;

        // Returns while the output size is unknown, so no face data is queued before the first
        // size change.
        if(this.mOutputHeight == 0 || this.mOutputWidth == 0)
            return;

        int num = 0;

        if (models != null && models.length > 0) {
            num = models.length;

            animojiFaceCount = num;

            // Only queued for the animoji thread; the per-face arrays below are built on the
            // calling thread either way.
            if (animojiManager != null) {
                synchronized (animojiThread.lock) {
                    animojiThread.pendingFaces = models;
                }
            }
        }

        // With useFaceOffset, the first face's centre becomes the stored offset; otherwise the
        // stored offset is written back into the first face's centre inside the loop below.
        if (useFaceOffset && num > 0) {
            faceOffsetX = models[0].centerX;
            faceOffsetY = models[0].centerY;
        }

        // Landmarks are packed as 101 points of two ints per face; pointsI comes from the model's
        // pointsI, while the array named pointsJ is filled from the model's points.
        int pointsCount = 101 * num;
        final int[] pointsI = new int[pointsCount * 2];
        final int[] pointsJ = new int[pointsCount * 2];
        final int pointsM[] = new int[2 * 2 * num];

        for (int i = 0; i < num; i++) {
            for (int j = 0; j < 101; j++) {
                pointsI[i * 101 * 2 + j * 2] = (int) models[i].pointsI[j].x;
                pointsI[i * 101 * 2 + j * 2 + 1] = (int) models[i].pointsI[j].y;

                pointsJ[i * 101 * 2 + j * 2] = (int) models[i].points[j].x;
                pointsJ[i * 101 * 2 + j * 2 + 1] = (int) models[i].points[j].y;
            }

            // Two extra points per face take four ints; they stay zero when the model has none.
            if (models[i].pointsM != null) {
                pointsM[i * 4 + 0] = (int) models[i].pointsM[0].x;
                pointsM[i * 4 + 1] = (int) models[i].pointsM[0].y;
                pointsM[i * 4 + 2] = (int) models[i].pointsM[1].x;
                pointsM[i * 4 + 3] = (int) models[i].pointsM[1].y;
            }

            if (!useFaceOffset) {
                models[0].centerX = faceOffsetX;
                models[0].centerY = faceOffsetY;
            }
        }

        int[] scale = new int[3 * num];

        for (int i = 0; i < scale.length; i++) {
            scale[scale[i]] = 0;
        }

        // Three ints per face, holding score, angle and scale truncated toward zero.
        for (int i = 0; i < num; i++) {
            scale[i * 3] = (int) models[i].scoreF;
            scale[i * 3 + 1] = (int) models[i].angleG;
            scale[i * 3 + 2] = (int) models[i].scaleH;
        }

        final int features[] = {0, 3, 4, 5, 6, 7, 8};

        int[] expressionData = new int[0];

        // Expression detection looks only at the first face, using the fixed feature list above.
        if (num != 0) {
            PointF[] points = new PointF[101];

            for (int i = 0; i < points.length; i++) {
                points[i] = new PointF(models[0].pointsI[i].x, models[0].pointsI[i].y);
            }

            expressionData = ExpressionDetect.filterExpressions(models[0], features);
        }

        //basic detection data
        final UserData userData = new UserData(previewWidth, previewHeight, num, faceOffsetX, faceOffsetY, pointsI, scale, pointsJ, pointsM);

        //face expression detection data
        final int[] expressionDataList = expressionData;

        // Captured now so the queued runnable uses the timestamp that was current when these faces
        // arrived.
        final long timestamp = this.frameTimestamp;

        runOnDraw(new Runnable() {
            @Override
            public final void run() {
                if (baseTimestamp == -1) {
                    baseTimestamp = timestamp;
                }

                userData.mTimestamp = (int) (timestamp - baseTimestamp);

                // baseTimestamp can still be -1 here only if setFrameTimestamp was never called,
                // since frameTimestamp starts at -1; elapsed wall-clock time is used then.
                if (baseTimestamp == -1) {
                    if (fallbackStartMillis == -1) {
                        fallbackStartMillis = System.currentTimeMillis();
                    }

                    userData.mTimestamp = (int) (System.currentTimeMillis() - fallbackStartMillis);
                }

                threeDRenderer.setFaceData(userData);

                // When faces exist but no expression was detected, a single 0 is sent; with no
                // faces, the previous expression data is left as is.
                if (expressionDataList.length > 0)
                    threeDRenderer.setExpressionData(expressionDataList);
                else if(userData.mFaceCount > 0) {
                    int[] expressionData = {0};
                    threeDRenderer.setExpressionData(expressionData);
                }
            }
        });
    }

    @Override
    public final void setFrontCamera(final boolean facing) {
        frontFacing = facing;
        // Mirroring follows camera facing: front is mirrored, back is not.
        mirrored = frontFacing ? true : false;
        updateVertexBuffers();

        if (threeDRenderer != null)
            threeDRenderer.setDeviceCameraFacing(frontFacing, mirrored);
    }

    @Override
    public final void setTextureSize(int width, int height) {
        // Stored only; onInit passes these to the renderer's init, and setFaces and onDraw read
        // them on later calls.
        previewWidth = width;
        previewHeight = height;
    }

    @Override
    public final void setRotation(int orientation) {
        this.orientation = orientation;
        updateVertexBuffers();
    }

    @Override
    public final void setCameraParameter(jp.co.cyberagent.android.gpuimage.a.b params) {
        // Besides keeping the object for the beauty readers, its a() and b() values also replace
        // the face offsets, with fixed fallbacks when the calls throw.
        this.beautyParams = params;

        if (beautyParams != null) {
        	try {
        		this.faceOffsetX = beautyParams.a();
        		this.faceOffsetY = beautyParams.b();
        	} catch (Exception e) {
        		this.faceOffsetX = 4.6f;
        		this.faceOffsetY = 40f;
        	}
        }
    }

    @Override
    public final void onDestroy() {
        // Destroyed under the renderer's monitor, the same one AnimojiUpdateThread holds while
        // pushing data.
        synchronized (threeDRenderer) {
            super.onDestroy();
            threeDRenderer.destroy();
        }

        initialized = false;
        texturePool.release();
        sensorTracker.stop();

        // Stopping and joining the worker before releasing the avatar processor keeps
        // calcParameters from running on a released processor.
        if(animojiThread!=null) {
            animojiThread.stopped = true;
            try {
                animojiThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        if (animojiManager != null) {
            if (animojiManager.avatarProcessor != null) {
                animojiManager.avatarProcessor.release();
            }
        }

        if (handlerThread != null)
            handlerThread.quit();

        // Released GPU side first, then CPU side, then the object itself, and the field is cleared
        // so onDraw and onPreviewFrame skip matting.
        if (renderObj != null) {
            renderObj.releaseGPU();
            renderObj.releaseCPU();
            renderObj.release();
            renderObj = null;
        }
    }

    @Override
    public final void setFrameTimestamp(long timestamp) {
        // Read by onDraw for the renderer time and captured by setFaces for face-data time.
        frameTimestamp = timestamp;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (threeDRenderer == null)
            return false;

        return threeDRenderer.updateTouchInput(v, event);
    }

    @Override
    public void setPose(PoseProvider.PoseData poseData) {
        // Four floats per joint: x, y, z and a validity flag of 1 or 0, so joint 2 occupies
        // indices 8 to 11.
        float[] joints = new float[poseData.jointPoints.length * 4];
        for (int i = 0; i < poseData.jointPoints.length; ++i) {
            PoseProvider.Joint jointInd = poseData.jointPoints[i];
            joints[i * 4] = jointInd.posX;
            joints[i * 4 + 1] = jointInd.posY;
            joints[i * 4 + 2] = jointInd.posZ;
            joints[i * 4 + 3] = jointInd.valid ? 1.f : 0.f;
        }

        threeDRenderer.updatePoseKeypoints(joints);
    }

    @Override
    public void onGesture(IGestureProvider.GestureResult gestureResult) {
       threeDRenderer.updateHandGestureInput(gestureResult.gesture);
    }

    @Override
    public void pauseManually() {

    }

    @Override
    public void resumeManually() {

    }

    @Override
    public final void reset() {
        threeDRenderer.restartScene();
    }

    @Override
    public final void onPreviewFrame(final byte[] frame, final int format, final int width, final int height, final long timestamp) {
        // Elapsed-realtime stamp that onDraw passes to the sensor tracker to get the matching
        // device rotation.
        lastPreviewTime = SystemClock.elapsedRealtime();

        if (animojiManager != null) {
            // The copy runs on the handler thread, so the camera callback does not wait on the
            // animoji lock.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AnimojiEngine engine = animojiManager;
                    switch (format) {
                        // NV21 frames are copied for the animoji thread
                        case 17:
                            synchronized (engine.frameLock) {
                            // The buffer is reallocated only when the frame size changes; the
                            // first copied frame also fixes startTime, the zero point for avatar
                            // timestamps.
                            if (engine.frameData.length != frame.length) {
                                engine.frameData = new byte[frame.length];
                            }
                                System.arraycopy(frame, 0, engine.frameData, 0, frame.length);
                            engine.frameWidth = width;
                            engine.frameHeight = height;
                            engine.frameTime = timestamp;
                            if (engine.startTime < 0) {
                                engine.startTime = engine.frameTime;
                            }
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        if (renderObj != null) {
            YCNNModelInfo.YCNNModelIn modelIn = new YCNNModelInfo.YCNNModelIn();
            modelIn.colorType = 3;

            // Front frames are mirrored horizontally with a rotation of 540 - rotation (270 by
            // default); back frames use rotation - 180 (90 by default).
            if (frontFacing) {
                modelIn.rotate = 540 - rotation;
                modelIn.flipHor = 1;
            } else {
                modelIn.rotate = rotation - 180;
                modelIn.flipHor = 0;
            }
            modelIn.frame_time = getCurrentFrameTimeMillis();

            modelIn.data_0 = frame;
            modelIn.width = width;
            modelIn.height = height;

            // Feeds the raw preview frame to the segmentation model; onDraw later reads the result
            // through runModelPostGL.
            renderObj.runModelBuffer(modelIn);
        }
    }

    @Override
    public int getFootballScore() {
        return threeDRenderer.getFootballScore();
    }

    @Override
    public int getFootballStatus() {
        return threeDRenderer.getFootballStatus();
    }

    @Override
    public void startFootballGame() {
        threeDRenderer.startFootballGame();
    }

    @Override
    public void pause() {
        if(threeDRenderer != null) {
            threeDRenderer.pause();
        }
    }

    @Override
    public void resume() {
        if(threeDRenderer != null) {
            threeDRenderer.resume();
        }
    }

    @Override
    public void pauseFootballGame() {
        threeDRenderer.pauseFootballGame();
    }

    @Override
    public void resumeFootballGame() {
        threeDRenderer.resumeFootballGame();
    }

    @Override
    public void resetFootballGame() {
        threeDRenderer.resetFootballGame();
    }

    @Override
    public void forceFootballGameOver() {
        threeDRenderer.forceFootballGameOver();
    }

    @Override
    public void setSelectedImage(final Bitmap bmp, final EmojiImageCallback callback) {
        // Recycled or null bitmaps are ignored, and the callback is not called.
        if (bmp != null && !bmp.isRecycled()) {
            Matrix matrix = new Matrix();
            matrix.setScale(1, -1);

            final Bitmap scaled;
            // Center-crops to a square and flips it vertically; an 800x600 image is cut from x
            // offset 100 as a 600x600 square.
            if (bmp.getWidth() > bmp.getHeight()) {
                scaled = Bitmap.createBitmap(bmp, (bmp.getWidth() - bmp.getHeight()) / 2, 0, bmp.getHeight(), bmp.getHeight(), matrix, true);
            } else {
                scaled = Bitmap.createBitmap(bmp, 0, (bmp.getHeight() - bmp.getWidth()) / 2, bmp.getWidth(), bmp.getWidth(), matrix, true);
            }

            // Texture creation needs the GL context, so it runs on the GL thread; the previous
            // texture is deleted only after the new one has been handed to the renderer.
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    int textureId = org.wysaid.common.Common.genNormalTextureID(scaled);
                    selectedImage = scaled;

                    threeDRenderer.setExternalTex2DRes("$user_selected_image", textureId, scaled.getWidth(), scaled.getHeight(), false);
                    if (selectedImageTexture != 0) {
                        GLES20.glDeleteTextures(1, new int[]{selectedImageTexture}, 0);
                    }
                    selectedImageTexture = textureId;
                }
            });


            // Called at once, before the texture exists, with one face whose second point is the
            // uncropped bitmap size, for example (800, 600).
            if (callback != null) {
                FaceData2 selectedFace = new FaceData2();
                selectedFace.pointsI = new PointF[2];
                selectedFace.pointsI[0] = new PointF(0, 0);
                selectedFace.pointsI[1] = new PointF(bmp.getWidth(), bmp.getHeight());

                callback.onResult(null, new FaceData2[]{selectedFace});
            }
        }
    }

    @Override
    public Bitmap getSelectedImage() {
        return selectedImage;
    }

    @Override
    public boolean isReady() {
        return renderReady;
    }

    @Override
    public boolean hasFaceImages() {
        // Also false when buildFaceImages returned null because the config listed no images.
        if (faceImages != null && faceImages.size() > 0)
            return true;

        return false;
    }

    @Override
    public List<EmojiItem> getFaceImages() {
        return faceImages;
    }

    /**
     * The package path serves as both base and asset directory, and the animoji script is resolved
     * relative to it. Any clip type other than "body" or "sky" leaves clipMode at -1.
     */
    public static MagicEmojiThreeDFilter create(Context context, String path, MagicEmojiConfig.ThreeDConfig config) {
        MagicEmojiThreeDFilter filter = new MagicEmojiThreeDFilter(context);
        filter.basePath = path;
        filter.assetDir = path;
        filter.face2dName = config.mFace2dName;
        filter.face3dName = config.mFace3dName;
        filter.threeDConfigFile = config.mThreeDConfigFile;
        filter.ecsScenePath = config.mEcsScenePath;
        filter.useAnimoji = config.mUseAnimoji;
        filter.animojiScriptPath = path + "/" + config.mAnimojiScript;

        if (config.mClipType.equals("body"))
            filter.clipMode = 0;
        else if (config.mClipType.equals("sky"))
            filter.clipMode = 2;

        filter.clipBorderRange = config.mClipBorderRange;
        filter.faceImages = buildFaceImages(path, config);

        return filter;
    }

    /**
     * Each listed name is looked up in substitution/ as given, then with .png, then with .jpg, and
     * names with no match are skipped. Its icon is looked up in substitution_icon/ the same way,
     * falling back to the image file itself. Returns null when the config lists no images.
     */
    private static List<EmojiItem> buildFaceImages(String basePath, MagicEmojiConfig.ThreeDConfig config) {
        List<EmojiItem> result = null;

        if (config.mFaceImages != null && config.mFaceImages.length != 0) {
            result = new ArrayList<>();
            String substitutionBasePath = basePath + "/substitution/";
            String iconBasePath = basePath + "/substitution_icon/";

            for (String itemName : config.mFaceImages) {
                File file = new File(substitutionBasePath + itemName);

                if (!file.exists())
                    file = new File(substitutionBasePath + itemName + ".png");

                if (!file.exists())
                    file = new File(substitutionBasePath + itemName + ".jpg");

                if (file.exists()) {
                    File iconFile = new File(iconBasePath + itemName);

                    if (!iconFile.exists())
                        iconFile = new File(iconBasePath + itemName + ".png");

                    if (!iconFile.exists())
                        iconFile = new File(iconBasePath + itemName + ".jpg");

                    if (!iconFile.exists())
                        iconFile = file;

                    result.add(new EmojiItem(itemName, file, iconFile));
                }
            }
        }

        return result;
    }
}
