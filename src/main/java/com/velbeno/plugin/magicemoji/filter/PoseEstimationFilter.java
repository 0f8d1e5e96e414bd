/*
 * Runs a human-pose model on camera frames and publishes the result to listeners, drawing the
 * input texture unchanged. The static setters configure all instances, and setHumanPoseModels must
 * be called before onInit, which copies that list into the model config. onPreviewFrame feeds raw
 * frame bytes to the native render object. onDraw then fetches the latest pose, writes it into one
 * reused PoseData, and sends it and the faces to the observers of poseSource and avatarSource.
 * Faces reach this filter through setAvatars, whose update is queued and applied on the GL thread
 * at the start of onDraw.
 */
package com.velbeno.plugin.magicemoji.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.kwai.kscnnrenderlib.KSRenderObj;
import com.kwai.kscnnrenderlib.YCNNModelInfo;
import com.velbeno.gifshow.magicemoji.ConfigurableFilter;
import com.velbeno.gifshow.magicemoji.beauty.params.BeautyParamsProvider;
import com.velbeno.gifshow.magicemoji.context.EffectContext;
import com.velbeno.gifshow.magicemoji.model.FaceData2;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;
import com.velbeno.plugin.magicemoji.data.ComponentRegistry;
import com.velbeno.plugin.magicemoji.data.avatar.AvatarListener;
import com.velbeno.plugin.magicemoji.data.avatar.AvatarProvider;
import com.velbeno.plugin.magicemoji.data.avatar.AvatarSource;
import com.velbeno.plugin.magicemoji.data.count.CountProvider;
import com.velbeno.plugin.magicemoji.data.pose.PoseListener;
import com.velbeno.plugin.magicemoji.data.pose.PoseProvider;
import com.velbeno.plugin.magicemoji.data.pose.PoseSource;
import com.velbeno.plugin.magicemoji.filter2.FilterCreator;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import org.wysaid.common.TextureDrawer;

public final class PoseEstimationFilter extends GPUImageFilter implements BeautyParamsProvider, ConfigurableFilter, AvatarProvider, PoseProvider {

    /**
     * Static, so one list is shared by every instance; onInit copies it, so changes after init
     * have no effect on an existing filter.
     */
    private static List<String> humanPoseModels = null;

    public static void setHumanPoseModels(List<String> humanPoseModels) {
        PoseEstimationFilter.humanPoseModels = humanPoseModels;
    }

    public static void setModelPath(String path) {
        modelPath = path;
    }

    private static String modelPath;

    public static void setDataDir(String dataDir) {
        PoseEstimationFilter.dataDir = dataDir;
    }

    private static String dataDir;

    public static void setCacheDir(String cacheDir) {
        PoseEstimationFilter.cacheDir = cacheDir;
    }


    private static String cacheDir;

    private Context context;
    public static final FilterCreator FACTORY = new FilterCreator() {
        @Override
        public GPUImageFilter createFilter(Context context, int width, int height, String dataDir, String name, MagicEmojiConfig config, EffectContext effectContext) {
            // The pose config may be null, in which case onInit leaves the library's default pose
            // parameters untouched.
            return new PoseEstimationFilter(context, config.mPoseEstimationConfig);
        }
    };

    private KSRenderObj renderObj;
    private TextureDrawer textureManager;
    private boolean frontCamera = true;
    private FaceData2[] faces;
    private PoseSource poseSource;
    private PoseData poseData;
    private AvatarSource avatarSource;
    private MagicEmojiConfig.PoseEstimationConfig poseConfig;
    /**
     * The sources and the PoseData are built once here; onDraw reuses this same PoseData object on
     * every frame.
     */
    public PoseEstimationFilter(Context context, MagicEmojiConfig.PoseEstimationConfig poseConfig) {
        this.context = context;
        this.poseConfig = poseConfig;
        poseSource = new PoseSource();
        poseData = new PoseData();
        avatarSource = new AvatarSource();
    }


    @Override
    public void setTextureSize(int width, int height) {

    }

    @Override
    public void setRotation(int rotation) {

    }

    @Override
    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    @Override
    public void onInit() {
        super.onInit();
        YCNNModelInfo.YCNNModelConfig config = new YCNNModelInfo.YCNNModelConfig();
        config.humanposeEnable = true;
        config.humanposeModels = new LinkedList<>(humanPoseModels);
        this.renderObj = KSRenderObj.createRender(config);
        // Each nullable config field overrides the library default only when present, and the
        // parameters are written back before the models are created.
        if (poseConfig != null){
            YCNNModelInfo.KSHumanPoseParam param = renderObj.getHumanPoseParam();
            // A null or any other mode string gives false; only "fast" enables fast mode.
            param.fastMode = "fast".equals(poseConfig.mode);
            if (poseConfig.smoothXY != null){
                // The one configured value is copied into every slot of the per-point array; the
                // array length comes from the library.
                for (int i = 0; i < param.smoothXY.length; i++){
                    param.smoothXY[i] = poseConfig.smoothXY;
                }
            }
            if (poseConfig.smoothZ != null){
                for (int i = 0; i < param.smoothZ.length; i++){
                    param.smoothZ[i] = poseConfig.smoothZ;
                }
            }
            if (poseConfig.sensitiveXY != null){
                for (int i = 0; i < param.sensitiveXY.length; i++){
                    param.sensitiveXY[i] = poseConfig.sensitiveXY;
                }
            }
            if (poseConfig.sensitiveZ != null){
                for (int i = 0; i < param.sensitiveZ.length; i++){
                    param.sensitiveZ[i] = poseConfig.sensitiveZ;
                }
            }
            if (poseConfig.continuity != null){
                param.continuity = poseConfig.continuity;
            }
            if (poseConfig.has3DInfo != null){
                param.has3DInfo = poseConfig.has3DInfo;
            }
            if (poseConfig.numDeferedFrames != null){
                param.numDeferedFrames = poseConfig.numDeferedFrames;
            }
            if (poseConfig.numMotionPredictFrames != null){
                param.numMotionPredictFrames = poseConfig.numMotionPredictFrames;
            }
            renderObj.setHumanPoseParam(param);
        }
        // The CPU and GPU models are created after setHumanPoseParam, so the applied parameters
        // are in place when they are built.
        renderObj.createCPUModel();
        renderObj.createGPUModel();
        this.textureManager = TextureDrawer.create();
        // Resets the array-buffer binding to 0 so that the following GPUImage draws, which pass
        // client-side FloatBuffers, do not read from a buffer left bound by the library.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (renderObj != null){
            renderObj.releaseCPU();
            renderObj.releaseGPU();
        }
        if (textureManager != null) {
            textureManager.release();
        }
    }

    @Override
    public void setFaces(FaceData2[] faces) {

    }

    @Override
    public void onPreviewFrame(byte[] data, int format, int width, int height, long timestamp) {
        if (renderObj != null){
            CountProvider countProvider = ComponentRegistry.getComponent(this, CountProvider.class);
            // Defaults to 270 when no CountProvider is registered for this filter; otherwise the
            // provider's count() value is used as the rotation.
            int rotation = 270;
            if (countProvider != null){
                rotation = countProvider.count();
            }
            YCNNModelInfo.YCNNModelIn ycnnModelIn = new YCNNModelInfo.YCNNModelIn();
            ycnnModelIn.colorType = 3;
            // Example with rotation 270: the front camera gets rotate 270 and a horizontal flip,
            // and the back camera gets 90 with no flip; with rotation 90, the values are 450 and
            // -90.
            if (frontCamera){
                    ycnnModelIn.rotate = 540 - rotation;
                    ycnnModelIn.flipHor = 1;
            }else{
                ycnnModelIn.rotate = rotation - 180;
                ycnnModelIn.flipHor = 0;
            }

            // Uses the filter's current frame time, not the timestamp parameter, as the model's
            // frame time.
            ycnnModelIn.frame_time = getCurrentFrameTimeMillis();
            ycnnModelIn.data_0 = data;
            ycnnModelIn.width = width;
            ycnnModelIn.height = height;
            ycnnModelIn.normOut = 1;
            ycnnModelIn.normRotate = 0;
            renderObj.runModelBuffer(ycnnModelIn);
        }
    }

    @Override
    public PoseSource getPoseData() {
        return poseSource;
    }

    @Override
    public AvatarSource getAvatarSource() {
        return avatarSource;
    }

    @Override
    public void setAvatars(final FaceData2[] faces) {
        // Deferred to the GL thread; the assignment takes effect when onDraw runs the pending
        // tasks.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                PoseEstimationFilter.this.faces = faces;
            }
        });
    }

    @Override
    public void onDraw(int mPreviousTexture, FloatBuffer mCubeBuffer, FloatBuffer mTextureBuffer) {
        // Runs the pending tasks first, so faces from setAvatars are current before they are
        // broadcast below.
        runPendingOnDrawTasks();
        int outputWidth = getOutputWidth();
        int outputHeight = getOutputHeight();

        ComponentRegistry.getComponent(this, CountProvider.class);
        IntBuffer bf = IntBuffer.allocate(1);
        // Rebinds whatever framebuffer is already bound and sets the viewport to the output size
        // before drawing.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, bf);
        int off_front = bf.get(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, off_front);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);

        // Only the first detected pose is used; with none, an empty pose is written, so listeners
        // see a reset pose instead of a stale one.
        List<YCNNModelInfo.KSHumanPoseID> ret = renderObj.getHumanpose();
        if (ret.size() > 0) {
            poseData.updatePose(ret.get(0));
        }else{
            poseData.updatePose(new YCNNModelInfo.KSHumanPoseID());
        }
        // The input image passes through unchanged; the filter's output is the pose data, not
        // pixels.
        textureManager.drawTexture(mPreviousTexture);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        // Each observer list is locked while it is iterated; the faces may still be null if
        // setAvatars has not yet taken effect.
        synchronized (avatarSource.mObservers){
            for (AvatarListener listener : avatarSource.mObservers){
                listener.onAvatarsChanged(faces);
            }
        }

        synchronized (poseSource.mObservers){
            for (PoseListener listener : poseSource.mObservers){
                // Every listener gets the same PoseData instance each frame, so a listener that
                // keeps the reference sees later updates.
                listener.setPose(poseData);
            }
        }

    }
}
