/*
 * Draws a native pose-driven effect whose config and images live in the directory dataDir/name/.
 * onInit builds the native wrapper and uploads each configured texture under its key. The first
 * onOutputSizeChanged initializes the wrapper at that size, and later calls only resize it. As a
 * PoseListener, the filter forwards each pose to the wrapper, and onDraw updates the wrapper and
 * draws the input texture through it. The wrapper therefore needs onInit before poses, sizes or
 * draws reach it.
 */
package com.velbeno.plugin.magicemoji.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velbeno.gifshow.magicemoji.context.EffectContext;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;
import com.velbeno.plugin.magicemoji.data.pose.PoseListener;
import com.velbeno.plugin.magicemoji.data.pose.PoseProvider;
import com.velbeno.plugin.magicemoji.filter2.FilterCreator;
import com.velbeno.plugin.magicemoji.filter.morph.util.TextureUtils;

import java.nio.FloatBuffer;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import org.wysaid.f.d;
import org.wysaid.nativePort.CGEPoseFilterWrapper;

public final class PoseFilter extends GPUImageFilter implements PoseListener {
    public static final FilterCreator FACTORY = new FilterCreator() {
        @Override
        public GPUImageFilter createFilter(Context context, int width, int height, String dataDir, String name, MagicEmojiConfig config, EffectContext effectContext) {
            // The per-effect settings are looked up by this filter's name in the shared emoji
            // config.
            MagicEmojiConfig.PoseFilterConfig poseFilterConfig = config.getConfig(name, MagicEmojiConfig.PoseFilterConfig.class);
            return new PoseFilter(dataDir, name, poseFilterConfig, effectContext);
        }
    };

    private CGEPoseFilterWrapper poseFilter;
    private String dataDir;
    private String name;
    private MagicEmojiConfig.PoseFilterConfig config;
    private EffectContext effectContext;

    public PoseFilter(String dataDir, String name, MagicEmojiConfig.PoseFilterConfig config, EffectContext effectContext) {
        this.dataDir = dataDir;
        this.name = name;
        this.config = config;
        this.effectContext = effectContext;
    }


    /**
     * Separates the first size call, which initializes the wrapper, from later ones, which only
     * resize it.
     */
    private boolean initialized = false;

    @Override
    public void onInit() {
        super.onInit();
        // Example: dataDir "/x" and name "pose" give "/x/pose/", which is used for config.json and
        // the texture files.
        String filterDirPath = dataDir + "/" + name + "/";
        poseFilter = new CGEPoseFilterWrapper(config.mEffectName);
        poseFilter.setConfig(filterDirPath, "config.json");
        if (config.mTextures != null && !config.mTextures.isEmpty()) {
            // The map key is the name passed to the native side, and the value is a file path
            // relative to the filter directory.
            for (Map.Entry<String, String> i : config.mTextures.entrySet()) {
                Bitmap bitmap = effectContext.loadBitmap(filterDirPath + i.getValue());
                int id = TextureUtils.loadTexture(bitmap);
                // The bitmap's size is read into the descriptor before the bitmap is recycled on
                // the next line.
                poseFilter.pushTexture(i.getKey(), new d(id, bitmap.getWidth(), bitmap.getHeight()));
                bitmap.recycle();
            }
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        if (!initialized) {
            initialized = true;
            poseFilter.initWithSize(width, height);
            // Clears the array-buffer binding left by the native init, so later GPUImage draws use
            // client-side arrays.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        } else {
            poseFilter.onSizeChanged(width, height);
        }
    }

    @Override
    public void onDraw(int mPreviousTexture, FloatBuffer mCubeBuffer, FloatBuffer mTextureBuffer) {
        // The pose set by setPose is applied by update before draw renders from the input texture.
        poseFilter.update();
        poseFilter.draw(mPreviousTexture);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (poseFilter != null){
            poseFilter.release();
        }
    }

    @Override
    public void setPose(final PoseProvider.PoseData poseData) {
        // Poses that arrive before onInit has created the wrapper are dropped.
        if (poseFilter != null){
            poseFilter.setPose(poseData.vertexBuffer, poseData.allValid);
        }
    }
}
