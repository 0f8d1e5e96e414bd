/*
 * Draws an interactive ripple over the input texture using a native wrapper. create reads and
 * preprocesses the two shader files named in the config. Each output-size change rebuilds the
 * wrapper at the new size, and a failed init leaves it null, so frames then pass through the base
 * filter. Touches are scaled from view to output coordinates and queued for the GL thread. Each
 * onDraw advances the ripple by the seconds elapsed since the previous frame and then draws it.
 */
package com.velbeno.plugin.magicemoji.filter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.magicemoji.context.EffectContext;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;
import com.velbeno.plugin.magicemoji.filter2.FilterCreator;
import com.velbeno.plugin.magicemoji.util.ShaderUtils;
import com.velbeno.plugin.magicemoji.util.StreamUtils;

import java.io.FileInputStream;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import org.wysaid.nativePort.CGERippleFilterWrapper;

public final class RippleFilter extends GPUImageFilter implements View.OnTouchListener {
    public static final FilterCreator FACTORY = new FilterCreator() {
        @Override
        public GPUImageFilter createFilter(Context context, int width, int height, String dataDir, String name, MagicEmojiConfig config, EffectContext effectContext) {
            // create returns null if either shader file cannot be read, and this factory passes
            // that null on.
            return create(dataDir, name, config.getConfig(name, MagicEmojiConfig.RippleEffectConfig.class));
        }
    };
    private CGERippleFilterWrapper rippleWrapper = null;
    private String vertexShader;
    private String fragmentShader;
    private int radius;
    private int meshFactor;
    private float rdr;
    private RippleFilter(String vertexShader, String fragmentShader, int radius, int meshFactor, float rdr) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        this.radius = radius;
        this.meshFactor = meshFactor;
        this.rdr = rdr;
        // 0 marks that no frame has been drawn yet, so the first frame's time step is 0.
        lastTimeMillis = 0;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);

        // The wrapper is rebuilt on every size call, even when the size is unchanged.
        if (rippleWrapper != null) {
            rippleWrapper.release();
            rippleWrapper = null;
        }

        rippleWrapper = new CGERippleFilterWrapper();
        if (rippleWrapper.init(width, height, radius, vertexShader, fragmentShader, meshFactor)) {
            rippleWrapper.setRDR(rdr);
        } else {
            rippleWrapper.release();
            rippleWrapper = null;
        }

    }

    private long lastTimeMillis;

    @Override
    public void onDraw(final int mPreviousTexture, FloatBuffer mCubeBuffer, FloatBuffer mTextureBuffer) {
        long currentTime = System.currentTimeMillis();
        if (lastTimeMillis == 0) {
            lastTimeMillis = currentTime;
        }

        // Example: frames at 1000 and 1033 ms give update(0.033).
        long diffTime = currentTime - lastTimeMillis;
        lastTimeMillis = currentTime;

        if (rippleWrapper == null) {
            super.onDraw(mPreviousTexture, mCubeBuffer, mTextureBuffer);
        } else {
            // Runs the queued touches before update, so a touch takes effect on this frame.
            runPendingOnDrawTasks();
            rippleWrapper.update(diffTime / 1000.0f);
            rippleWrapper.draw(mPreviousTexture);
        }
    }

    @Override
    public boolean onTouch(View v, final MotionEvent event) {

        if (this.rippleWrapper != null) {
            final int w = v.getWidth();
            final int h = v.getHeight();

            // Example: a view 1080 wide, an output 720 wide and a touch at x 540 give x 360.
            final float x = event.getX() / w * getOutputWidth();
            final float y = event.getY() / h * getOutputHeight();

            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    // The task reads rippleWrapper when it runs, so it uses whichever wrapper
                    // exists on the GL thread at that moment.
                    rippleWrapper.touch((int) x, (int) y);
                }
            });

            // The event is consumed only while a wrapper exists; otherwise false lets the view
            // handle it.
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rippleWrapper != null){
          rippleWrapper.release();
        }
    }

    public static RippleFilter create(String dataDir, String name, MagicEmojiConfig.RippleEffectConfig config) {
        // Example: dataDir "/d" and name "r" give "/d/r/", to which each shader file name is
        // appended.
        String filterDirPath = dataDir + "/" + name + "/";
        try {
            return new RippleFilter(
                    ShaderUtils.preprocess(StreamUtils.readString(new FileInputStream(filterDirPath + config.mVertexShader)), ShaderUtils.DEFAULT_HEADER),
                    ShaderUtils.preprocess(StreamUtils.readString(new FileInputStream(filterDirPath + config.mFragmentShader)), ShaderUtils.DEFAULT_HEADER),
                    config.mRadius,
                    config.mMeshFactor,
                    config.mRDR);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }
}
