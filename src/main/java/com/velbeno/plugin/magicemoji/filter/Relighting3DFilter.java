/*
 * Relights the camera image through a native relighting instance held by Relight3DManager.
 * onPreviewFrame copies each NV21 frame, with its size and timestamp, into the manager. setFaces
 * forwards face data, and onDraw renders the input texture through the native handle. If the
 * handle is 0, the input texture passes through unchanged. The base class then draws whichever
 * texture results, and FrameProfiler brackets the work of each frame.
 */
package com.velbeno.plugin.magicemoji.filter;

import android.content.Context;
import android.graphics.ImageFormat;
import android.opengl.GLES20;

import com.velbeno.gifshow.magicemoji.ConfigurableFilter;
import com.velbeno.gifshow.magicemoji.beauty.params.BeautyParamsProvider;
import com.velbeno.gifshow.magicemoji.context.EffectContext;
import com.velbeno.gifshow.magicemoji.model.FaceData2;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;
import com.velbeno.plugin.magicemoji.filter2.FilterCreator;
import com.velbeno.plugin.magicemoji.mmuRelight3D.JniRelighting3D;
import com.velbeno.plugin.magicemoji.mmuRelight3D.Relight3DManager;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public final class Relighting3DFilter extends GPUImageFilter implements BeautyParamsProvider, ConfigurableFilter {


    public static final FilterCreator FACTORY = new FilterCreator() {
        @Override
        public GPUImageFilter createFilter(Context context, int width, int height, String dataDir, String name, MagicEmojiConfig config, EffectContext effectContext) {
            // Only the data directory and the name are used; the name only appears in a log line.
            return new Relighting3DFilter(dataDir, name);
        }
    };

    /**
     * Defaults that setTextureSize overwrites with swapped values; onDraw only logs them.
     */
    private int w_ = 640;
    private int h_ = 480;
    /**
     * relightOn_ chooses the render mode; setFrontCamera always sets it and relightOn to the same
     * value.
     */
    private boolean relightOn_ = true;
    protected boolean relightOn = true;
    private int rotation_ = 270;
    private Relight3DManager manager_ = null;
    private FrameProfiler profiler_  = new FrameProfiler(0);

    private Relighting3DFilter(String dataDir, String name) {
        System.out.println("GPUImageRelighting3DFilter" + dataDir + " " + name);
        // The manager is given the relighting3d folder under this filter's data directory.
        manager_ = new Relight3DManager(dataDir + "/relighting3d/");
    }


    @Override
    public void onInit() {
        super.onInit();
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    @Override
    public void onDraw(int mPreviousTexture, FloatBuffer mCubeBuffer, FloatBuffer mTextureBuffer) {
        System.out.println("GPUImageRelighting3DFilter onDraw thread: " + Thread.currentThread().getId());
        profiler_.begin();
        Relight3DManager manager = manager_;
        int resTexId;
        if (manager.handle == 0L) {
            // no native relighting instance: pass the source texture through
            resTexId = mPreviousTexture;
        } else {
            System.out.println("GPUImageRelighting3DFilter Relight3DManager render " + manager.width + " " + manager.height + " " + w_ + " " + h_);
            // relightOn_ true selects mode 9, and false selects mode 11.
            int renderMode = !relightOn_ ? 11 : 9;
            resTexId = JniRelighting3D.render(manager.handle, manager.faceHandle, mPreviousTexture, manager.height, manager.width, renderMode);
        }
        System.out.println("GPUImageRelighting3DFilter onDraw srcTextureId: " + mPreviousTexture + "resTextureId: " + resTexId);
        profiler_.end();
        // Draws either the native result or the untouched source with the base shader.
        super.onDraw(resTexId, mCubeBuffer, mTextureBuffer);
    }

    @Override
    public void onDestroy() {
        // The native instance is cleaned only when a handle exists, and before the base class
        // tears down its own GL state.
        if (manager_ != null) {
          if (manager_.handle != 0L) {
              JniRelighting3D.clean(manager_.handle);
          }
        }
        super.onDestroy();
    }

    @Override
    public void setFaces(FaceData2[] faces) {
        // A null array is ignored, so the manager keeps the faces it last received.
        if (faces != null) {
            System.out.println("GPUImageRelighting3DFilter setFaces " + faces.length + "thread: " + Thread.currentThread().getId());
            manager_.updateFaces(faces);
        }
    }

    @Override
    public void setFrontCamera(boolean bOn) {
        // The front-camera flag doubles as the relight switch, so a back-camera frame renders in
        // mode 11.
        relightOn_ = bOn;
        relightOn = bOn;

    }

    @Override
    public void setTextureSize(int w, int h) {
        // Width and height are stored swapped: setTextureSize(640, 480) gives w_ = 480 and h_ =
        // 640.
        w_ = h;
        h_ = w;
        System.out.println("GPUImageRelighting3DFilter setTextureSize width=" + w + " height = " + h + " thread: " + Thread.currentThread().getId());
    }

    @Override
    public void setRotation(int rotation) {//用来设置预览时的旋转角度
        rotation_ = rotation;
    }

    @Override
    public void onPreviewFrame(byte[] data, int format, int width, int height, long timestampMs) {
        System.out.println("GPUImageRelighting3DFilter onReceivePreviewFrame thread: " + Thread.currentThread().getId());
        Relight3DManager manager = manager_;
        // Only NV21 frames are stored; other formats are ignored, and the manager keeps its last
        // NV21 frame.
        switch (format) {
            case ImageFormat.NV21:
                // The buffer is reallocated only when the frame length changes; frames of the same
                // size reuse it.
                if (manager.imageData.length != data.length) {
                    manager.imageData = new byte[data.length];
                }
                // The copy holds manager.emptyBytes, so readers that take the same lock never see a
                // partly copied frame.
                synchronized (manager.emptyBytes) {
                    System.arraycopy(data, 0, manager.imageData, 0, data.length);
                }
                // The size and time are written after the copy and outside the lock.
                manager.width = width;
                manager.height = height;
                manager.timeMs = timestampMs;
                break;
        }
    }


    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // The profiler is told each new output size.
        profiler_.setOutputSize(width, height);
        System.out.println("GPUImageRelighting3DFilter onOutputSizeChanged width=" + width + " height = " + height + " thread: " + Thread.currentThread().getId());
    }
}
