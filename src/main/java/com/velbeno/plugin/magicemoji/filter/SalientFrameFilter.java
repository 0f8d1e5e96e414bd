/*
 * A pass-through GPU filter that runs salient-region detection on camera preview frames. onInit
 * creates the SalientDetector; then each onPreviewFrame, while detection is enabled and the
 * detector has a model, fills a model input from the raw frame and the detector's camera info,
 * runs the model, and reads back the first salient region when a listener is set. The
 * BeautyParamsProvider setters take no action.
 */
package com.velbeno.plugin.magicemoji.filter;

import android.content.Context;

import com.kwai.kscnnrenderlib.YCNNModelInfo;
import com.velbeno.gifshow.magicemoji.beauty.params.BeautyParamsProvider;
import com.velbeno.gifshow.magicemoji.ConfigurableFilter;
import com.velbeno.gifshow.magicemoji.model.FaceData2;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public final class SalientFrameFilter extends GPUImageFilter implements BeautyParamsProvider, ConfigurableFilter {
    private Context context;
    private SalientDetector detector;
    /**
     * Toggled by setDetectionEnabled; starts on.
     */
    private boolean detectionEnabled = true;

    public SalientFrameFilter(Context context) {
        this.context = context;
    }

    @Override // jp.co.cyberagent.android.gpuimage.GPUImageFilter
    public final void onInit() {
        super.onInit();
        // The detector exists only after onInit, so frames arriving earlier are ignored.
        this.detector = new SalientDetector(this.context);
    }

    @Override // com.velbeno.gifshow.magicemoji.beauty.params.BeautyParamsProvider
    public final void setTextureSize(int width, int height) {
    }

    @Override // com.velbeno.gifshow.magicemoji.beauty.params.BeautyParamsProvider
    public final void setRotation(int orientation) {
    }

    @Override // com.velbeno.gifshow.magicemoji.ConfigurableFilter
    public final void onPreviewFrame(byte[] data, int roatatedTexId, int width, int height, long timestampns) {
        if (this.detector != null && this.detectionEnabled) {
            SalientDetector detector = this.detector;
            if (detector.model != null) {
                YCNNModelInfo.YCNNModelIn modelIn = new YCNNModelInfo.YCNNModelIn();
                modelIn.colorType = 3;
                int orientation = detector.cameraInfo.orientation;
                // Rotation depends on the camera side: with orientation 270 a front camera gives
                // 540 - 270 = 270 and a back camera 270 - 180 = 90, while normRotate is 270 - 270
                // = 0. Front frames are also flipped horizontally.
                if (detector.frontCamera) {
                    modelIn.rotate = 540 - orientation;
                    modelIn.flipHor = 1;
                } else {
                    modelIn.rotate = orientation - 180;
                    modelIn.flipHor = 0;
                }
                // Uses wall-clock milliseconds rather than the frame's timestampns.
                modelIn.frame_time = System.currentTimeMillis();
                modelIn.data_0 = data;
                modelIn.width = width;
                modelIn.height = height;
                modelIn.normOut = 1;
                modelIn.normFlipVer = 0;
                modelIn.normRotate = orientation - 270;
                detector.model.runModelBuffer(modelIn);
                // Output is read only when a listener is set; faceRect stays all zero when no
                // region is found, otherwise it holds the first region's left, top, width, height
                // and the far-scene value.
                if (detector.listener != null && detector.model != null) {
                    YCNNModelInfo.KSSalientOut salientOut = new YCNNModelInfo.KSSalientOut();
                    detector.model.getSalientOut(salientOut);
                    float[] faceRect = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
                    if (salientOut.salients != null && salientOut.salients.size() > 0) {
                        YCNNModelInfo.KSSalientInfo salient = salientOut.salients.get(0);
                        faceRect[0] = salient.left;
                        faceRect[1] = salient.top;
                        faceRect[2] = salient.width;
                        faceRect[3] = salient.height;
                        faceRect[4] = salientOut.far_scene;
                    }
                }
            }
        }
    }

    @Override // com.velbeno.gifshow.magicemoji.beauty.params.BeautyParamsProvider
    public final void setFaces(FaceData2[] faceData2s) {
    }

    @Override // com.velbeno.gifshow.magicemoji.ConfigurableFilter
    public final void setDetectionEnabled(boolean enabled) {
        this.detectionEnabled = enabled;
    }
}
